/*
 * A mutable record of a recording: whether it is stopping and, once done, its finish code and
 * cause.
 */
package health.client;

public class ActiveRecording {
    public boolean stopping;
    // Set when the recording is finished.
    public Integer finishCode;
    public Throwable finishCause;
}
