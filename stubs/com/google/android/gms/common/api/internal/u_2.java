// Stand-in for Play services' remote call: work run with a connected client and a completion source.
package com.google.android.gms.common.api.internal;

public interface u_2 {
    void accept(Object client, Object completion);
}
