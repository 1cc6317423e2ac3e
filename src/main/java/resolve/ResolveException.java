/*
 * Checked error for when a feature set cannot be resolved.
 */
package resolve;

public class ResolveException extends Exception {
    public ResolveException(String message) {
        super(message);
    }
}
