/*
 * Holds state shared with ProfileInstallerRunnable: the camera instance, the context, a lock, the
 * init and shutdown futures, and each camera's use case list. configure sets cameraX and context,
 * which stay null until then.
 */
package provider;

import concurrent.PendingFuture;

import java.util.HashMap;
import java.util.HashSet;

public class ProfileInstallerTask {
    // The CameraXInstance that the task works with.
    public Object cameraX;
    public Object context;
    public final Object lock = new Object();
    public PendingFuture initFuture;
    public PendingFuture shutdownFuture;
    // Each camera's list of bound use cases.
    public final HashMap cameraMap = new HashMap();
    public final HashSet lifecycleSet = new HashSet();

    public void configure(Object cameraX, Object context) {
        this.cameraX = cameraX;
        this.context = context;
    }
}
