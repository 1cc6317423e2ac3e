/*
 * Factory for MutableValue; a null initial value is allowed.
 */
package flow;

public final class MutableValues {
    public static MutableValue of(Object initial) {
        return new MutableValue(initial);
    }
}
