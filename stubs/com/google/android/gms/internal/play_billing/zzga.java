// Stand-in for the billing library's purchase-info message.
package com.google.android.gms.internal.play_billing;

public class zzga {
}
