/*
 * The resolved outcome, carrying the feature set that was settled on.
 */
package resolution;

import featuregroup.FeatureSet;

public class FeatureResolved extends FeatureResolution {
    public final FeatureSet featureSet;

    public FeatureResolved(FeatureSet featureSet) {
        this.featureSet = featureSet;
    }
}
