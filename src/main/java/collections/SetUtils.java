/*
 * Unions a set with any Iterable into a fresh LinkedHashSet; items already present keep their
 * first position, so {a, b} plus [b, c] gives {a, b, c}.
 */
package collections;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetUtils {
    // A new set of the set's items followed by the others.
    public static LinkedHashSet plus(Set items, Iterable others) {
        LinkedHashSet result = new LinkedHashSet(items);
        for (Object item : others) {
            result.add(item);
        }
        return result;
    }
}
