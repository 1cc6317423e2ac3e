/*
 * An unchecked wrapper that carries any Throwable as its cause.
 */
package task;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
