/*
 * Empties every camera's use case list in the task's cameraMap and keeps the cameras as keys.
 */
package provider;

import java.util.List;

// Unbinds what the task bound; run on the main thread.
public final class ProfileInstallerRunnable implements Runnable {
    public final ProfileInstallerTask task;

    public ProfileInstallerRunnable(int type, ProfileInstallerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (Object useCases : task.cameraMap.values()) {
            ((List) useCases).clear();
        }
    }
}
