/*
 * ArrayList is not thread-safe, hence the locking rule on listeners.
 */
package registry;

import java.util.ArrayList;

public class ListenerRegistry {
    // CallbackHandles; users synchronize on the list.
    public final ArrayList listeners = new ArrayList();
}
