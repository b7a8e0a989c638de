// Stand-in for Play services' ads helper that makes a Bundle of one string.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class c_2 {
    public static Bundle n(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
