/*
 * A RemoteProxy subtype that adds nothing beyond the binder and descriptor.
 */
package service;

import android.os.IBinder;

import com.google.android.gms.internal.play_billing.RemoteProxy;

public class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
