/*
 * Holds a capture mode; updateMode copies it into appliedMode, so a change to mode shows there
 * only after the next update.
 */
package camera;

import java.util.concurrent.atomic.AtomicReference;

public class ImageCaptureUseCase extends CameraUseCase {
    public final AtomicReference pendingMode = new AtomicReference();
    public int mode;
    // The mode last applied by updateMode, null before.
    public Integer appliedMode;

    public int getMode() {
        return mode;
    }

    public void updateMode() {
        appliedMode = mode;
    }
}
