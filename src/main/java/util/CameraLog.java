/*
 * Android logging helpers plus a JPEG encoder for YUV_420_888 images. encodeJpeg converts each
 * cropped pixel to RGB in Java, compresses a Bitmap into a temporary file, writes the Exif
 * orientation there and returns the file's bytes.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.Image;
import android.util.Log;

import camera.CameraImage;
import codec.EncodeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class CameraLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static boolean isLoggable(int level, String tag) {
        // Log.isLoggable takes the tag first, so the arguments are swapped here.
        return Log.isLoggable(tag, level);
    }

    /**
     * The crop of a YUV_420_888 image as JPEG bytes at the quality, with the rotation written as
     * the Exif orientation.
     */
    public static byte[] encodeJpeg(CameraImage image, Rect crop, int quality, int rotationDegrees) throws EncodeException {
        int orientation;
        switch (rotationDegrees) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                // Any other angle, including negative ones and 360, is written as the normal
                // orientation.
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        try {
            Image.Plane[] planes = image.getPlanes();
            int width = crop.width();
            int height = crop.height();
            // An empty crop makes createBitmap throw IllegalArgumentException, which becomes an
            // EncodeException.
            int[] colors = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    int x = crop.left + column;
                    int y = crop.top + row;
                    int luma = sample(planes[0], x, y);
                    // Chroma planes have half the resolution in each direction, so pixel (5, 3)
                    // reads chroma at (2, 1); subtracting 128 centres neutral chroma on zero.
                    int u = sample(planes[1], x / 2, y / 2) - 128;
                    int v = sample(planes[2], x / 2, y / 2) - 128;
                    // Example: luma 100 with u and v zero stays grey (100, 100, 100); v of 50
                    // raises red to 100 + 70.1, which rounds to 170.
                    colors[row * width + column] = Color.rgb(clamp(luma + 1.402f * v), clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
                }
            }
            // ExifInterface saves attributes into a file, so the JPEG goes to disk before the
            // orientation is written.
            File file = File.createTempFile("encode", ".jpg");
            try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                        throw new IOException("Bitmap.compress failed");
                    }
                }
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exif.saveAttributes();
                return Files.readAllBytes(file.toPath());
            } finally {
                file.delete();
            }
        } catch (IOException | RuntimeException error) {
            // RuntimeException is caught as well, so a crop reaching past the plane data, which
            // throws IndexOutOfBoundsException, also surfaces as EncodeException.
            throw new EncodeException("Failed to encode the image to JPEG.", error);
        }
    }

    private static int sample(Image.Plane plane, int x, int y) {
        // The offset is row times row stride plus column times pixel stride; masking gives an
        // unsigned value from 0 to 255.
        return plane.getBuffer().get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
    }

    private static int clamp(float value) {
        // Rounds first, then bounds: 270.2 gives 255 and -4.6 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
