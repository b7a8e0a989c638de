// Stand-in for a Play services API description: whether it needs Play services, and at which version.
package com.google.android.gms.common.api;

public class g_2 {
    private final boolean requiresPlayServices;
    private final int minApkVersion;

    public g_2(boolean requiresPlayServices, int minApkVersion) {
        this.requiresPlayServices = requiresPlayServices;
        this.minApkVersion = minApkVersion;
    }

    public boolean requiresGooglePlayServices() {
        return requiresPlayServices;
    }

    public int getMinApkVersion() {
        return minApkVersion;
    }
}
