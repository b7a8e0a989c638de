/*
 * Performs one call on a bound IBinder and returns its answer, passing remote, I/O and service
 * errors to the caller.
 */
package account;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

import errors.ServiceCallException;

public interface BinderCall {
    Object callRemote(IBinder binder) throws RemoteException, IOException, ServiceCallException;
}
