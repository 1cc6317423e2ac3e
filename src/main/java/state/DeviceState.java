/*
 * Base of the device states, each holding an int level.
 */
package state;

public class DeviceState {
    public final int level;

    public DeviceState(int level) {
        this.level = level;
    }
}
