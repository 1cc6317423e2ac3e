/*
 * terminate completes terminationFuture with null; later calls have no effect.
 */
package health.client;

import concurrent.PendingFuture;

public class VideoEncoderSession {
    // Completes when the session ends.
    public final PendingFuture terminationFuture = new PendingFuture();

    public void terminate() {
        terminationFuture.complete(null);
    }
}
