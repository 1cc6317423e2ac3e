/*
 * A CompletableFuture of Object, used as the common future type across the code.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

public class PendingFuture extends CompletableFuture<Object> {
}
