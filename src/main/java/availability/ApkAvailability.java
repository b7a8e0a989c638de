/*
 * Checks the installed Play services package against a minimum version code.
 */
package availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkAvailability {
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** 0 when Play services is installed at minVersion or newer, 1 when it is missing, 2 when it is too old. */
    public int checkVersion(int minVersion, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            // Equal versions count as new enough. For example, installed 200 with a minimum of 300
            // gives 2, and installed 300 gives 0.
            return info.getLongVersionCode() < minVersion ? 2 : 0;
        } catch (PackageManager.NameNotFoundException missing) {
            return 1;
        }
    }
}
