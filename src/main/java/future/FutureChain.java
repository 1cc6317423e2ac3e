/*
 * The future is built during construction, so the resolver receives this object while completer is
 * still null.
 */
package future;

import app.camera.encode.MultiTypeHandler;
import camerautil.CameraUtils;
import completer.ResultCompleter;
import concurrent.PendingFuture;

// A future that is completed through its completer.
public class FutureChain {
    public ResultCompleter completer;
    public final PendingFuture future = CameraUtils.toFuture(new MultiTypeHandler(2, this));
}
