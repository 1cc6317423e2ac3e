/*
 * An immutable bundle holding a processed image and what is needed to encode or save it: Exif,
 * format, size, crop, rotation, transform and the capture result.
 */
package image;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import exif.ExifData;

public class ProcessedImage {
    // A CameraImage, or the encoded bytes.
    public final Object image;
    public final ExifData exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix transform;
    /**
     * Kept as Object; this class does not fix its type.
     */
    public final Object captureResult;

    public ProcessedImage(Object image, ExifData exif, int format, Size size, Rect cropRect, int rotationDegrees, Matrix transform, Object captureResult) {
        this.image = image;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.captureResult = captureResult;
    }
}
