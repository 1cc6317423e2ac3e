/*
 * Maps the 1-based state numbers of a CameraXInstance to 0-based indexes.
 */
package camera;

/**
 * States of a CameraXInstance: 1 uninitialized, 2 initializing, 3 initializing failed,
 * 4 initialized, 5 shut down.
 */
public final class CameraXState {
    // The index of a state, counted from 0 for uninitialized.
    public static int toIndex(int state) {
        // Example: initialized, state 4, gives index 3.
        return state - 1;
    }
}
