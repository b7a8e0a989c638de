// Stand-in for Play services' account service proxy: one binder call with a name and a Bundle.
package com.google.android.gms.internal.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zze {
    private final IBinder remote;

    private zze(IBinder remote) {
        this.remote = remote;
    }

    public static zze zzb(IBinder remote) {
        return new zze(remote);
    }

    public Bundle zzd(String name, Bundle arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(name);
            data.writeBundle(arguments);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readBundle(getClass().getClassLoader());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
