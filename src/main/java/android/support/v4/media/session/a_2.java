package android.support.v4.media.session;

import android.os.Looper;

public final class a_2 {
    // Whether this is the main thread.
    public static boolean q() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
