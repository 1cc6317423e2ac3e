/*
 * A named camera feature with a type; equals is not overridden, so equality is identity and group
 * sets must hold these very objects.
 */
package feature;

import camera.FeatureGroupState;
import featurekind.FeatureType;
import impl.CameraInfoSource;

import java.util.Set;

public class Feature {
    public final String name;
    public final FeatureType type;

    public Feature(String name, FeatureType type) {
        this.name = name;
        this.type = type;
    }

    public FeatureType getType() {
        return type;
    }

    // Whether any feature group of the camera holds this feature.
    public boolean isSupported(FeatureGroupState state, CameraInfoSource info) {
        // Groups are searched in list order, and the first group holding this feature ends the
        // search.
        for (Set group : info.featureGroups) {
            if (group.contains(this)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // The name is what UnsupportedFeatureError messages show.
        return name;
    }
}
