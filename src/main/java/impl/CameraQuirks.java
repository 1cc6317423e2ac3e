/*
 * Finds quirks by class; subclasses match too, and the earliest match in list order wins.
 */
package impl;

import java.util.List;

public class CameraQuirks {
    public final List quirks;

    public CameraQuirks(List quirks) {
        this.quirks = quirks;
    }

    // The first quirk of the class, or null.
    public Object get(Class quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
