// Stand-in for the billing library's log event: client info with a purchase or an error.
package com.google.android.gms.internal.play_billing;

public class zzhe {
    zzgu client;
    zzga purchase;
    zzge error;

    public static zzhd zzy() {
        return new zzhd();
    }

    @Override
    public String toString() {
        return "zzhe{client=" + client + ", purchase=" + purchase + ", error=" + error + "}";
    }
}
