/*
 * Bridges futures to listeners and builds futures whose cancellation stays local.
 */
package future;

import concurrent.PendingFuture;

import java.util.concurrent.Executor;

public final class FutureCallbacks {
    // Tells the listener, on the executor, how the future ended.
    public static void addCallback(PendingFuture future, ResultListener listener, Executor executor) {
        // Both outcomes are always handed to the executor, so with a direct executor they run on
        // the completing thread.
        future.whenCompleteAsync((value, error) -> {
            if (error == null) {
                listener.onSuccess(value);
            } else {
                listener.onFailure(error);
            }
        }, executor);
    }

    // A future that ends as the given one does; cancelling it leaves the given one running.
    public static PendingFuture nonCancellationPropagating(PendingFuture future) {
        PendingFuture result = new PendingFuture();
        // A cancelled source reaches the result as a CancellationException; cancelling the result
        // only completes the result, because nothing links back.
        future.whenComplete((value, error) -> {
            if (error == null) {
                result.complete(value);
            } else {
                result.completeExceptionally(error);
            }
        });
        return result;
    }
}
