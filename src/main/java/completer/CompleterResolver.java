/*
 * Lets the code that completes a future receive its completer; CameraUtils.toFuture builds the
 * future.
 */
package completer;

public interface CompleterResolver {
    // Takes the completer of a new future; the result names the future.
    Object attachCompleter(ResultCompleter completer);
}
