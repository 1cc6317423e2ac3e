/*
 * A shared future already completed with null; completing it again returns false and changes
 * nothing.
 */
package future;

import concurrent.PendingFuture;

public final class ResultStatus {
    public static final PendingFuture COMPLETED = new PendingFuture();

    static {
        COMPLETED.complete(null);
    }
}
