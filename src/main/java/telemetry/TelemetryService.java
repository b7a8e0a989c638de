/*
 * Sends one-way binder calls tagged with this service's descriptor. zaa starts a parcel that
 * already holds the interface token, the caller appends its arguments, and zad transacts the
 * parcel without waiting for a reply. zad always recycles the parcel, even when transact throws,
 * so the caller must not touch it afterwards.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class TelemetryService {
    public static final String DESCRIPTOR = "telemetry.TelemetryService";

    private final IBinder remote;

    public TelemetryService(IBinder remote) {
        this.remote = remote;
    }

    public Parcel zaa() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    public void zad(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
