/*
 * A single instance with level 0; the private constructor prevents others.
 */
package state;

public final class UnknownState extends DeviceState {
    public static final UnknownState INSTANCE = new UnknownState();

    private UnknownState() {
        super(0);
    }
}
