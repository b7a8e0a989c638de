// Stand-in for the billing library's helper: reads a response code from an Intent and writes to the log.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class zzb {
    public final int a;

    private zzb(int responseCode) {
        this.a = responseCode;
    }

    // A missing intent or code reads as 6, an error.
    public static zzb zze(Intent intent, String tag) {
        if (intent == null) {
            zzk(tag, "Got null intent!");
            return new zzb(6);
        }
        return new zzb(intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzl(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
