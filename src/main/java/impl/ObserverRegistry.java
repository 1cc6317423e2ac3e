/*
 * A copy-on-write list lets observers be read while others are added, without locking.
 */
package impl;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverRegistry {
    // CameraObservers
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
}
