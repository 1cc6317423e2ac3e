/*
 * Records the last encode error code and message and logs them with the cause; failure callbacks
 * report here.
 */
package encoder;

import android.util.Log;

import java.util.concurrent.Executor;

public class MediaEncoder {
    public final TimeProvider timeProvider = new TimeProvider();
    public final Executor executor;
    // The last error, null before any.
    public Integer errorCode;
    public String errorMessage;

    public MediaEncoder(Executor executor) {
        this.executor = executor;
    }

    public void handleEncodeError(int code, String message, Throwable cause) {
        // Each call overwrites the previous error, so only the latest one is kept.
        errorCode = code;
        errorMessage = message;
        Log.e("MediaEncoder", "Encode error " + code + ": " + message, cause);
    }
}
