/*
 * One codec input slot: callers write into buffer, optionally set the time, then call submit,
 * which queues the bytes once and settles terminationFuture.
 */
package encoder;

import android.media.MediaCodec;

import concurrent.PendingFuture;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

// An input buffer of a codec: bytes are written into buffer, then submitted once.
public class EncoderInputBuffer {
    public final MediaCodec codec;
    public final int index;
    public final ByteBuffer buffer;
    public final AtomicBoolean terminated = new AtomicBoolean();
    public boolean submitting;
    // Completes when the buffer is queued, fails when queueing fails.
    public final PendingFuture terminationFuture = new PendingFuture();
    public long presentationTimeUs;

    public EncoderInputBuffer(MediaCodec codec, int index) {
        this.codec = codec;
        this.index = index;
        // Fetched once here, so writes land directly in the codec's input memory.
        this.buffer = codec.getInputBuffer(index);
    }

    public void setPresentationTime(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public void submit() {
        // getAndSet lets only the first call proceed; repeat calls, or a buffer already marked
        // terminated, leave the codec and the future untouched.
        if (terminated.getAndSet(true)) {
            return;
        }
        try {
            // The size is the write position, so the buffer must not be flipped: putting three
            // bytes gives size 3. The time is 0 unless it was set.
            codec.queueInputBuffer(index, 0, buffer.position(), presentationTimeUs, 0);
            terminationFuture.complete(null);
        } catch (IllegalStateException error) {
            // MediaCodec.CodecException extends IllegalStateException, so codec errors land here
            // too; terminated stays true.
            terminationFuture.completeExceptionally(error);
        }
    }
}
