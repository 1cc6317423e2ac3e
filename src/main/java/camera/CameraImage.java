/*
 * Wraps an android.media.Image and passes plane reads and close straight through; planes must not
 * be read after close.
 */
package camera;

import android.media.Image;

public class CameraImage {
    public final Image image;

    public CameraImage(Image image) {
        this.image = image;
    }

    public Image.Plane[] getPlanes() {
        return image.getPlanes();
    }

    public void close() {
        image.close();
    }
}
