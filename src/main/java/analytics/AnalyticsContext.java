/*
 * Carries the app id, its log and an enabled switch. checkInitialized throws IllegalStateException
 * when the log passed in is null.
 */
package analytics;

public class AnalyticsContext {
    public final String appId;
    public final AnalyticsLog log;
    private final boolean enabled;

    public AnalyticsContext(String appId, AnalyticsLog log, boolean enabled) {
        this.appId = appId;
        this.log = log;
        this.enabled = enabled;
    }

    public String appId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void checkInitialized(AnalyticsLog log) {
        AnalyticsService.ensureInitialized(log);
    }
}
