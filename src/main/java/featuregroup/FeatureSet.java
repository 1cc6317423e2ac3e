/*
 * Wraps the set of features requested together.
 */
package featuregroup;

import java.util.Set;

public class FeatureSet {
    public final Set features;

    public FeatureSet(Set features) {
        this.features = features;
    }
}
