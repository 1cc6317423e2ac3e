/*
 * Robolectric tests of the handler's image stage. processImage turns a YUV frame into a JPEG of
 * its crop, or copies a JPEG as it is, and closes the camera image whatever the outcome. FakeImage
 * supplies planes over plain buffers, and packet wraps each one in a fixed 64x48 frame. The last
 * tests check that the failure and success callbacks release what they hold.
 */
package app.camera.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import camera.CameraImage;
import camera.CaptureFailedException;
import camera.ImageReaderHolder;
import capture.ImageToEncode;
import exif.ExifData;
import image.PendingRelease;
import image.ProcessedImage;
import impl.CameraQuirks;
import metadata.ExifStream;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    // Plays a camera image: planes of pixel stride 1.
    static class FakeImage extends Image {
        final Plane[] planes;
        boolean closed;

        FakeImage(int[] rowStrides, ByteBuffer... buffers) {
            planes = new Plane[buffers.length];
            for (int i = 0; i < buffers.length; i++) {
                int rowStride = rowStrides[i];
                ByteBuffer buffer = buffers[i];
                planes[i] = new Plane() {
                    public int getRowStride() { return rowStride; }
                    public int getPixelStride() { return 1; }
                    public ByteBuffer getBuffer() { return buffer; }
                };
            }
        }

        public int getFormat() { return 0; }
        public int getWidth() { return 0; }
        public int getHeight() { return 0; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return planes; }
        public void close() { closed = true; }
    }

    /**
     * Holds the start-of-image pair -1, -40 twice, at indexes 0 and 4, so trimming to the later
     * pair shows up in the length.
     */
    private static final byte[] JPEG = {-1, -40, 0x11, 0x22, -1, -40, 0x33, 0x44};

    private static ImageToEncode packet(FakeImage image, int format, ExifData exif) {
        Matrix transform = new Matrix();
        transform.setScale(2, 2);
        // Format and EXIF vary per test, while size, crop, rotation 90 and the 2x scale transform
        // stay fixed; the crop is 32x32 starting at (8, 8).
        return new ImageToEncode(new ProcessedImage(new CameraImage(image), exif, format, new Size(64, 48), new Rect(8, 8, 40, 40), 90, transform, null), 90);
    }

    private static ExifData exif() throws Exception {
        return new ExifData(new ExifStream(new ByteArrayInputStream(new byte[0])));
    }

    private static byte[] copy(List quirks, byte[] bytes) throws Exception {
        FakeImage image = new FakeImage(new int[] {0}, ByteBuffer.wrap(bytes));
        return (byte[]) ((ProcessedImage) new MultiTypeHandler(new CameraQuirks(quirks)).processImage(packet(image, 256, exif()))).image;
    }

    @Test
    public void yuvImageBecomesJpegOfTheCrop() throws Exception {
        // Luma 200 inside the crop and 0 outside; U 90 and V 160 give about (245, 190, 133).
        ByteBuffer luma = ByteBuffer.allocate(64 * 48);
        for (int y = 8; y < 40; y++) {
            for (int x = 8; x < 40; x++) {
                luma.put(y * 64 + x, (byte) 200);
            }
        }
        // The chroma planes are half size in each direction, 32x24 with row stride 32, as a 4:2:0
        // frame of 64x48 needs.
        byte[] u = new byte[32 * 24];
        byte[] v = new byte[32 * 24];
        Arrays.fill(u, (byte) 90);
        Arrays.fill(v, (byte) 160);
        FakeImage image = new FakeImage(new int[] {64, 32, 32}, luma, ByteBuffer.wrap(u), ByteBuffer.wrap(v));
        ImageToEncode input = packet(image, 35, null);
        ProcessedImage result = (ProcessedImage) new MultiTypeHandler(new CameraQuirks(List.of())).processImage(input);
        assertEquals(256, result.format);
        byte[] bytes = (byte[]) result.image;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(32, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
        for (int corner : new int[] {bitmap.getPixel(0, 0), bitmap.getPixel(31, 31)}) {
            // Both corners fall inside the crop, where luma is 200. Full-range YCbCr gives R = 200
            // + 1.402·32 ≈ 245, G = 200 + 0.344·38 − 0.714·32 ≈ 190 and B = 200 − 1.772·38 ≈ 133,
            // and the tolerance of 8 allows for JPEG loss.
            assertEquals(245, Color.red(corner), 8);
            assertEquals(190, Color.green(corner), 8);
            assertEquals(133, Color.blue(corner), 8);
        }
        // The input had null EXIF; the output gets a fresh one whose orientation tag reflects the
        // rotation of 90.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, result.exif.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(new Size(32, 32), result.size);
        // The output is the crop itself, so size and crop rect become 32x32 at the origin and the
        // transform is shifted by the crop offset (-8, -8).
        assertEquals(new Rect(0, 0, 32, 32), result.cropRect);
        Matrix expected = new Matrix(input.packet.transform);
        expected.postTranslate(-8, -8);
        assertEquals(expected, result.transform);
        assertTrue(image.closed);
    }

    @Test
    public void jpegIsCopiedAndTrimmedWithTheQuirk() throws Exception {
        FakeImage image = new FakeImage(new int[] {0}, ByteBuffer.wrap(JPEG));
        ImageToEncode input = packet(image, 256, exif());
        ProcessedImage result = (ProcessedImage) new MultiTypeHandler(new CameraQuirks(List.of())).processImage(input);
        // Without quirks the JPEG bytes are copied whole and the input EXIF object is passed on
        // unchanged.
        assertArrayEquals(JPEG, (byte[]) result.image);
        assertSame(input.packet.exif, result.exif);
        assertTrue(image.closed);
        List quirk = List.of(new IncorrectJpegMetadataQuirk());
        // With the quirk the copy starts at the later start-of-image pair, which drops the first
        // four bytes.
        assertArrayEquals(new byte[] {-1, -40, 0x33, 0x44}, copy(quirk, JPEG));
        // No later start-of-image marker, even with 0xFF last: the whole buffer.
        byte[] whole = {-1, -40, 0x11, 0x22, -1};
        assertArrayEquals(whole, copy(quirk, whole));
    }

    @Test
    public void failuresStillCloseTheImage() throws Exception {
        FakeImage other = new FakeImage(new int[] {0}, ByteBuffer.wrap(JPEG));
        MultiTypeHandler handler = new MultiTypeHandler(new CameraQuirks(List.of()));
        // Format 42 is neither JPEG (256) nor YUV_420_888 (35), so it is rejected, yet the image
        // is still closed.
        assertEquals("Unexpected format: 42", assertThrows(IllegalArgumentException.class, () -> handler.processImage(packet(other, 42, null))).getMessage());
        assertTrue(other.closed);
        // Planes too small for the crop: encoding fails.
        FakeImage broken = new FakeImage(new int[] {64, 32, 32}, ByteBuffer.allocate(1), ByteBuffer.allocate(1), ByteBuffer.allocate(1));
        // The failure comes out as a CaptureFailedException with code 1, and the image is still
        // closed afterwards.
        assertEquals(1, assertThrows(CaptureFailedException.class, () -> handler.processImage(packet(broken, 35, null))).code);
        assertTrue(broken.closed);
    }

    @Test
    public void failureHandlersCloseAndPendingReleaseCloses() {
        FakeImage image = new FakeImage(new int[0]);
        // A handler holding a CameraImage closes it on failure; one holding a PendingRelease
        // closes its image on success.
        new MultiTypeHandler(8, new CameraImage(image)).onFailure(new RuntimeException());
        assertTrue(image.closed);
        FakeImage released = new FakeImage(new int[0]);
        new MultiTypeHandler(11, new PendingRelease(new CameraImage(released))).onSuccess(null);
        assertTrue(released.closed);
        ImageReader reader = ImageReader.newInstance(4, 4, 35, 1);
        new MultiTypeHandler(9, new ImageReaderHolder(reader)).onFailure(new RuntimeException());
        // The failure closed the reader, so acquiring from it throws IllegalStateException.
        assertThrows(IllegalStateException.class, reader::acquireNextImage);
    }
}
