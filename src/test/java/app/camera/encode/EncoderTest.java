/*
 * Robolectric tests of MultiTypeHandler's callbacks for encoder input buffers, recordings and
 * encoder sessions, and of its free space lookup. Each test builds the objects directly, calls
 * onSuccess or onFailure, then checks the fields and futures those calls leave behind.
 */
package app.camera.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import encoder.EncoderInputBuffer;
import encoder.MediaEncoder;
import health.client.ActiveRecording;
import health.client.VideoEncoderSession;
import health.client.VideoRecorder;
import video.FileOptions;
import video.FileOutputTarget;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class EncoderTest {
    private static MediaCodec startedCodec() throws Exception {
        // The shadow codec copies input to output unchanged, so the written bytes can be compared
        // on the way out.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(16, 16, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        return codec;
    }

    @Test
    public void inputBufferIsStampedAndSubmitted() throws Exception {
        MediaCodec codec = startedCodec();
        EncoderInputBuffer input = new EncoderInputBuffer(codec, codec.dequeueInputBuffer(0));
        input.buffer.put(new byte[] {1, 2, 3});
        // A direct executor runs the encoder's work on the calling thread, so results are visible
        // right after each call.
        MediaEncoder encoder = new MediaEncoder(Runnable::run);
        // The clock is read first; Robolectric's clock does not move on its own, so the handler's
        // stamp must equal this value.
        long before = encoder.timeProvider.uptimeUs();
        new MultiTypeHandler(0, encoder).onSuccess(input);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A started codec reports its output format before the first data buffer.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, codec.dequeueOutputBuffer(info, 0));
        ByteBuffer out = codec.getOutputBuffer(codec.dequeueOutputBuffer(info, 0));
        byte[] bytes = new byte[info.size];
        out.get(bytes);
        assertArrayEquals(new byte[] {1, 2, 3}, bytes);
        // Shows that the handler stamped the buffer with the time provider's uptime before
        // submitting it.
        assertEquals(before, info.presentationTimeUs);
        assertTrue(input.terminationFuture.isDone());
        // A successful submit leaves no error on the encoder.
        assertNull(encoder.errorCode);
    }

    @Test
    public void inputBufferErrorsReachTheEncoder() throws Exception {
        MediaCodec codec = startedCodec();
        int index = codec.dequeueInputBuffer(0);
        EncoderInputBuffer input = new EncoderInputBuffer(codec, index);
        MediaEncoder encoder = new MediaEncoder(Runnable::run);
        MultiTypeHandler handler = new MultiTypeHandler(0, encoder);
        // Queueing a buffer that the codec already holds fails with a CodecException.
        EncoderInputBuffer queued = new EncoderInputBuffer(codec, index);
        // Queues the index first, so that input then finds it already held by the codec.
        handler.onSuccess(queued);
        handler.onSuccess(input);
        // The queueing failure reaches the encoder with code 1.
        assertEquals(Integer.valueOf(1), encoder.errorCode);
        // A failure passed through the wrapping handler is recorded with code 0 and its own
        // message.
        new MultiTypeHandler(16, handler).onFailure(new IllegalStateException("other"));
        assertEquals(Integer.valueOf(0), encoder.errorCode);
        assertEquals("other", encoder.errorMessage);
        // A failure passed straight to the handler records the fixed acquire message instead.
        handler.onFailure(new RuntimeException());
        assertEquals("Unable to acquire InputBuffer.", encoder.errorMessage);
        // A terminated buffer is not submitted again.
        EncoderInputBuffer terminated = new EncoderInputBuffer(startedCodec(), 0);
        terminated.terminated.set(true);
        handler.onSuccess(terminated);
        // The untouched future shows that submit returned early.
        assertFalse(terminated.terminationFuture.isDone());
    }

    @Test
    public void recordingEndsWithItsCodeAndCause() {
        VideoRecorder recorder = new VideoRecorder();
        ActiveRecording recording = new ActiveRecording();
        recorder.activeRecording = recording;
        recorder.errorCode = 3;
        recorder.errorCause = new RuntimeException("held");
        // Success copies the recorder's held code and cause into the recording.
        new MultiTypeHandler(4, recorder).onSuccess(null);
        assertEquals(Integer.valueOf(3), recording.finishCode);
        assertSame(recorder.errorCause, recording.finishCause);
    }

    @Test
    public void failedEncodingEndsTheRecording() {
        VideoRecorder recorder = new VideoRecorder();
        MultiTypeHandler handler = new MultiTypeHandler(4, recorder);
        Throwable error = new RuntimeException("encoder");
        // With no active recording, a failure throws IllegalStateException with this message.
        assertEquals("In-progress recording shouldn't be null", assertThrows(IllegalStateException.class, () -> handler.onFailure(error)).getMessage());
        ActiveRecording stopping = new ActiveRecording();
        stopping.stopping = true;
        recorder.activeRecording = stopping;
        handler.onFailure(error);
        // A recording that is already stopping is left unfinished.
        assertNull(stopping.finishCode);
        ActiveRecording noTarget = new ActiveRecording();
        recorder.activeRecording = noTarget;
        handler.onFailure(error);
        // Without an output target, the recording finishes with code 8 and the encoder's error as
        // its cause.
        assertEquals(Integer.valueOf(8), noTarget.finishCode);
        assertSame(error, noTarget.finishCause);
        ActiveRecording withTarget = new ActiveRecording();
        recorder.activeRecording = withTarget;
        recorder.outputTarget = new FileOutputTarget(new FileOptions(new File("/tmp/video.mp4")));
        handler.onFailure(error);
        // With an output target present, the code becomes 6.
        assertEquals(Integer.valueOf(6), withTarget.finishCode);
    }

    @Test
    public void failedConfigurationTerminatesTheSession() {
        VideoEncoderSession session = new VideoEncoderSession();
        new MultiTypeHandler(5, session).onFailure(new RuntimeException());
        // A configuration failure completes the session's termination future.
        assertTrue(session.terminationFuture.isDone());
    }

    @Test
    public void availableBytesOfTheOutputFolder() {
        // Registers /tmp with 100 blocks in total, 20 free and 10 available.
        ShadowStatFs.registerStats("/tmp", 100, 20, 10);
        // The available bytes follow the available block count, 10, rather than the free count,
        // 20, times the block size.
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, new MultiTypeHandler(new FileOutputTarget(new FileOptions(new File("/tmp/video.mp4")))).getAvailableBytes());
        // A bare file name has no parent folder, and the expected answer is Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, new MultiTypeHandler(new FileOutputTarget(new FileOptions(new File("video.mp4")))).getAvailableBytes());
    }
}
