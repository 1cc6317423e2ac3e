/*
 * Records the owner it observes for; ObserverRegistry holds these.
 */
package impl;

public class CameraObserver {
    public final Object owner;

    public CameraObserver(Object owner) {
        this.owner = owner;
    }
}
