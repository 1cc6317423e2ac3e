/*
 * A feature whose type is always TYPED.
 */
package featurekind;

import feature.Feature;

public class TypedFeature extends Feature {
    public TypedFeature(String name) {
        super(name, FeatureType.TYPED);
    }
}
