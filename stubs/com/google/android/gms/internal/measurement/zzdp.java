// Stand-in for Play services' measurement event interceptor.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzdp {
    void zza(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
