/*
 * Writes each billing event's toString to logcat at info level under the BillingEventLogger tag.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzhe;

public class BillingEventLogger {
    public BillingEventLogger(Context context) {
    }

    public void log(zzhe event) {
        Log.i("BillingEventLogger", event.toString());
    }
}
