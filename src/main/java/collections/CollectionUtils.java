/*
 * Gives a Collection's size, or the default for any other Iterable, without iterating.
 */
package collections;

import java.util.Collection;

public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable items, int defaultSize) {
        return items instanceof Collection ? ((Collection) items).size() : defaultSize;
    }
}
