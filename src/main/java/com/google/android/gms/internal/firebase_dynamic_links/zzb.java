/*
 * Holds a binder and a descriptor string so subclasses can act as an IInterface whose asBinder
 * returns that binder.
 */
package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.IBinder;
import android.os.IInterface;

public class zzb implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected zzb(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return this.binder;
    }
}
