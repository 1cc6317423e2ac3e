/*
 * Logs at error level, without throwing, that a branch thought unreachable has run.
 */
package util;

import android.util.Log;

public final class UnreachableLogger {
    public static void unreachable() {
        Log.e("UnreachableLogger", "Unreachable code was reached.");
    }
}
