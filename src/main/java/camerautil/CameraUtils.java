/*
 * Validates a requested feature set against the bound use cases and the camera's feature groups,
 * and wraps a completer-taking resolver in a future.
 */
package camerautil;

import app.camera.encode.MultiTypeHandler;
import camera.FeatureGroupState;
import completer.CompleterResolver;
import completer.ResultCompleter;
import concurrent.PendingFuture;
import feature.Feature;
import featuregroup.FeatureSet;
import impl.CameraInfoSource;
import resolution.UnsupportedFeatureError;
import resolve.ResolveException;

import java.util.Set;

public final class CameraUtils {
    // Throws when a feature lacks its use cases, or when no group of the camera holds the whole set.
    public static void checkFeatureGroup(CameraInfoSource info, FeatureGroupState state, FeatureSet featureSet) throws ResolveException {
        // Use-case conflicts are checked first, so a feature lacking its use case fails with
        // UnsupportedFeatureError even when no group fits.
        for (Object feature : featureSet.features) {
            UnsupportedFeatureError error = MultiTypeHandler.findConflict((Feature) feature, state.useCases);
            if (error != null) {
                throw error;
            }
        }
        for (Set group : info.featureGroups) {
            // Example: groups {A,B} and {B,C} reject features {A,C} but accept {B}; an empty set
            // passes if the camera has any group.
            if (group.containsAll(featureSet.features)) {
                return;
            }
        }
        throw new ResolveException("No feature group of the camera holds " + featureSet.features);
    }

    // A new future whose completer is handed to the resolver.
    public static PendingFuture toFuture(CompleterResolver resolver) {
        PendingFuture future = new PendingFuture();
        // The future exists before the resolver gets the completer, so the resolver may complete
        // it at once; the resolver's return value is dropped.
        resolver.attachCompleter(new ResultCompleter(future));
        return future;
    }
}
