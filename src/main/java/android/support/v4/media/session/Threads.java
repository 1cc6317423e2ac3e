/*
 * Compares the calling thread's Looper with the main Looper; a thread without a Looper gives
 * false.
 */
package android.support.v4.media.session;

import android.os.Looper;

public final class Threads {
    // Whether this is the main thread.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
