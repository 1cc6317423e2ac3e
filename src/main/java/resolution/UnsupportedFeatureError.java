/*
 * With feature name F and requirement R, the message reads F requires R.
 */
package resolution;

import feature.Feature;

public class UnsupportedFeatureError extends IllegalArgumentException {
    public UnsupportedFeatureError(String requirement, Feature feature) {
        super(feature + " requires " + requirement);
    }
}
