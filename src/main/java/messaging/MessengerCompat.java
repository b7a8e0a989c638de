/*
 * Keeps the IBinder behind a messenger in a final field.
 */
package messaging;

import android.os.IBinder;

public class MessengerCompat {
    public final IBinder binder;

    public MessengerCompat(IBinder binder) {
        this.binder = binder;
    }
}
