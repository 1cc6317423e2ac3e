/*
 * A device state kind that passes its level up to DeviceState.
 */
package state;

public class FinalState extends DeviceState {
    public FinalState(int level) {
        super(level);
    }
}
