// Stand-in for the billing library's log-event builder; like a protobuf builder it rejects null.
package com.google.android.gms.internal.play_billing;

import java.util.Objects;

public class zzhd {
    private final zzhe event = new zzhe();

    public zzhd zzn(zzgu client) {
        event.client = Objects.requireNonNull(client);
        return this;
    }

    public zzhd zzl(zzga purchase) {
        event.purchase = Objects.requireNonNull(purchase);
        return this;
    }

    public zzhd zzm(zzge error) {
        event.error = Objects.requireNonNull(error);
        return this;
    }

    public Object zzf() {
        return event;
    }
}
