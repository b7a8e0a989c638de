// Stand-in for Play services' client settings: the exception mapper and looper a client uses.
package com.google.android.gms.common.api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.w_2;

public class k_2 {
    public final w_2 a;
    public final Looper b;

    public k_2(w_2 mapper, Looper looper) {
        this.a = mapper;
        this.b = looper;
    }
}
