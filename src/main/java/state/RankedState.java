/*
 * A device state kind; DeviceState keeps its level.
 */
package state;

public class RankedState extends DeviceState {
    public RankedState(int level) {
        super(level);
    }
}
