/*
 * Records the app's package name and, when the store app offers the review service, a connector
 * that binds by explicit package. Without that service the connector is null.
 */
package review;

import android.content.Context;
import android.content.Intent;

import app.ipc.PlayLogger;
import remote.ServiceConnector;

public class ReviewManager {
    public static final PlayLogger LOGGER = new PlayLogger("ReviewService");
    public static final String BIND_ACTION = "review.BIND_REVIEW_SERVICE";
    public static final String STORE_PACKAGE = "com.android.vending";

    public final String packageName;
    public final ServiceConnector connector;

    /** Without the store's review service on the device there is no connector. */
    public ReviewManager(Context context) {
        this.packageName = context.getPackageName();
        // setPackage limits resolution and binding to the store package.
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        this.connector = context.getPackageManager().resolveService(intent, 0) == null ? null : new ServiceConnector(context, intent);
    }
}
