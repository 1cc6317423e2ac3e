/*
 * Base for clients that hand out the proxy of a remote service.
 */
package client;

public abstract class RemoteClient {
    // The proxy of the remote service.
    public abstract Object getService();
}
