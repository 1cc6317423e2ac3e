/*
 * A device state kind told apart by class; DeviceState stores its level.
 */
package state;

public class ReplaceableState extends DeviceState {
    public ReplaceableState(int level) {
        super(level);
    }
}
