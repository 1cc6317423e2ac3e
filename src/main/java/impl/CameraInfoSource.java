/*
 * Each set in featureGroups is one combination; Feature and CameraUtils search the list in order.
 */
package impl;

import java.util.List;
import java.util.Set;

// What a camera supports: the groups of features that it can run together.
public class CameraInfoSource {
    public final List<Set> featureGroups;

    public CameraInfoSource(List<Set> featureGroups) {
        this.featureGroups = featureGroups;
    }
}
