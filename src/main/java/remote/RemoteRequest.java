/*
 * A call to make against a client, with a completion to report through.
 */
package remote;

public interface RemoteRequest {
    void accept(Object client, Object completion);
}
