/*
 * Holds a log and supplies the null check that reports the analytics component as not yet created.
 */
package analytics;

public class AnalyticsService {
    public final AnalyticsLog log;

    public AnalyticsService(AnalyticsLog log) {
        this.log = log;
    }

    public static void ensureInitialized(AnalyticsLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
