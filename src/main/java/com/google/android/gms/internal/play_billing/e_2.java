package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

// A proxy of a remote service.
public class e_2 {
    // The remote binder.
    public final IBinder b;
    // Its interface descriptor.
    public final String c;

    public e_2(IBinder b, String c) {
        this.b = b;
        this.c = c;
    }
}
