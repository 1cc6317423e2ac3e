/*
 * A checked capture error that carries a numeric code alongside its message and cause.
 */
package camera;

public class CaptureFailedException extends Exception {
    public final int code;

    public CaptureFailedException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
