// Stand-in for Play services' API exception.
package com.google.android.gms.common.api;

public class r_2 extends Exception {
}
