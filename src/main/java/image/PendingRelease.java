/*
 * Leaves closing a camera image to whoever runs it; each run calls close again.
 */
package image;

import camera.CameraImage;

// Closes the image when run.
public class PendingRelease implements Runnable {
    public final CameraImage image;

    public PendingRelease(CameraImage image) {
        this.image = image;
    }

    @Override
    public void run() {
        image.close();
    }
}
