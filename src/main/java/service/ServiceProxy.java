package service;

import android.os.IBinder;

import com.google.android.gms.internal.play_billing.e_2;

public class ServiceProxy extends e_2 {
    public ServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
