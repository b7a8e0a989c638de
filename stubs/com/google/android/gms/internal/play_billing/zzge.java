// Stand-in for the billing library's error-info message.
package com.google.android.gms.internal.play_billing;

public class zzge {
}
