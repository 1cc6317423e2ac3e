/*
 * Supplies a fixed ServiceProxy as the remote service of a RemoteClient.
 */
package service;

import client.RemoteClient;

public class ServiceClient extends RemoteClient {
    public final ServiceProxy service;

    public ServiceClient(ServiceProxy service) {
        this.service = service;
    }

    @Override
    public Object getService() {
        return service;
    }
}
