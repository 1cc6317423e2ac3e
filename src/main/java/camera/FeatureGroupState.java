/*
 * Pairs requested features with the bound use cases; CameraUtils.checkFeatureGroup reads the use
 * cases when it looks for conflicts.
 */
package camera;

import java.util.List;
import java.util.Set;

public class FeatureGroupState {
    // Features that every resolved group holds.
    public final Set features;
    // Use cases that are bound.
    public final List useCases;

    public FeatureGroupState(Set features, List useCases) {
        this.features = features;
        this.useCases = useCases;
    }
}
