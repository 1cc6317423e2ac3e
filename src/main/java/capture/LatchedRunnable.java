/*
 * Lets a thread waiting on the latch learn that the runnable has finished.
 */
package capture;

import java.util.concurrent.CountDownLatch;

// Runs the runnable, then counts the latch down.
public final class LatchedRunnable implements Runnable {
    public final Runnable runnable;
    public final CountDownLatch latch;

    public LatchedRunnable(int type, Runnable runnable, CountDownLatch latch) {
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public void run() {
        // countDown runs only after run returns normally, so a throw leaves the count unchanged.
        runnable.run();
        latch.countDown();
    }
}
