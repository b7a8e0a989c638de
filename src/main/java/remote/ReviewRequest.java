/*
 * Runs on whatever binder the connector supplies. Success and RemoteException complete two
 * different task sources, and both parcels are recycled on every path.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import review.ReviewManager;

/** Sends the package name to the review service; the Bundle it answers completes the result. */
public class ReviewRequest {
    private final ReviewManager manager;
    private final TaskCompletionSource<Object> result;
    private final TaskCompletionSource<Object> failure;

    public ReviewRequest(ReviewManager manager, TaskCompletionSource<Object> result, TaskCompletionSource<Object> failure) {
        this.manager = manager;
        this.result = result;
        this.failure = failure;
    }

    void run(IBinder service) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(manager.packageName);
            service.transact(1, data, reply, 0);
            // The Bundle is read with this class's loader, so Parcelable values inside it can be
            // resolved.
            result.setResult(reply.readBundle(getClass().getClassLoader()));
        } catch (RemoteException error) {
            failure.setException(error);
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact throws.
            data.recycle();
            reply.recycle();
        }
    }
}
