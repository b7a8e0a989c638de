// Stand-in for Play services' exception mapper, which turns a failed status into an exception.
package com.google.android.gms.common.api.internal;

public interface w_2 {
}
