/*
 * Holds a remote IBinder and the interface descriptor that names it; ServiceProxy builds on it.
 */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

// A proxy of a remote service.
public class RemoteProxy {
    // The remote binder.
    public final IBinder binder;
    // Its interface descriptor.
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }
}
