/*
 * Completes its future with the first result given; later results are ignored.
 */
package task;

import concurrent.PendingFuture;

public class TaskCompletion {
    public final PendingFuture future = new PendingFuture();

    public void setResult(Object result) {
        future.complete(result);
    }
}
