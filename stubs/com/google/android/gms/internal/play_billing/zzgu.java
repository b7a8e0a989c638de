// Stand-in for the billing library's client-info message.
package com.google.android.gms.internal.play_billing;

public class zzgu {
}
