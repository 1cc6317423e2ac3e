/*
 * Logs warnings at Android's warning level under the fixed tag CameraX.
 */
package androidx.lifecycle;

import android.util.Log;

public final class Warnings {
    // Logs the message as a warning.
    public static void warn(String message) {
        Log.w("CameraX", message);
    }
}
