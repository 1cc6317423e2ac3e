package androidx.lifecycle;

import android.util.Log;

public final class r0_2 {
    // Logs the message as a warning.
    public static void g(String message) {
        Log.w("CameraX", message);
    }
}
