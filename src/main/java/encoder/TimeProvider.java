/*
 * Gives uptime in microseconds at millisecond resolution: 1500 ms gives 1500000.
 */
package encoder;

import android.os.SystemClock;

public class TimeProvider {
    public long uptimeUs() {
        return SystemClock.uptimeMillis() * 1000;
    }
}
