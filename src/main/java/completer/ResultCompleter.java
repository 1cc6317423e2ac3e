/*
 * set completes the future with the value and returns false when the future was already completed
 * or cancelled.
 */
package completer;

import concurrent.PendingFuture;

// Completes the future that it was made for.
public final class ResultCompleter {
    public final PendingFuture future;

    public ResultCompleter(PendingFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.complete(value);
    }
}
