/*
 * Completes the shutdown future later on the main thread, because the handler posts to the main
 * Looper; the returned string labels the future.
 */
package resolver;

import camera.CameraXInstance;
import completer.CompleterResolver;
import completer.ResultCompleter;

// Completes the instance's shutdown through its handler.
public final class MultiResolver implements CompleterResolver {
    public final CameraXInstance instance;

    public MultiResolver(int type, CameraXInstance instance) {
        this.instance = instance;
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        instance.handler.post(() -> completer.set(null));
        return "CameraX shutdown";
    }
}
