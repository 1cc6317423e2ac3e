/*
 * Builds new lists and sets from Iterables and leaves the inputs unchanged.
 */
package collections;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListUtils {
    // A new list of the items followed by the element.
    public static List plus(List items, Object element) {
        ArrayList result = new ArrayList(items);
        result.add(element);
        return result;
    }

    public static Set toSet(Iterable items) {
        // A LinkedHashSet drops duplicates but keeps first-seen order: [b, a, b] gives [b, a].
        LinkedHashSet result = new LinkedHashSet();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public static List toList(Iterable items) {
        // Unlike toSet, this keeps duplicates along with the order.
        ArrayList result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }
}
