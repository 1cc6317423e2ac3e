/*
 * Holds one camera setup's shared state: observers, a lock, a main-thread handler, the lifecycle
 * state and the pending init and shutdown futures.
 */
package camera;

import android.os.Handler;
import android.os.Looper;

import concurrent.PendingFuture;
import impl.ObserverRegistry;

public class CameraXInstance {
    public final ObserverRegistry observerRegistry = new ObserverRegistry();
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());
    // One of the CameraXState values.
    public int state = 1;
    public PendingFuture initFuture;
    public PendingFuture shutdownFuture;

    public static void cancelInit(PendingFuture initFuture) {
        // On a CompletableFuture the interrupt flag has no effect; waiters see a
        // CancellationException.
        initFuture.cancel(true);
    }
}
