package analytics;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Keeps a fixed set of flags chosen at construction. isEnabled answers from that set alone,
 * whatever appId is given.
 */
public class AnalyticsSettings {
    private final Set<AnalyticsFlags> enabled = EnumSet.noneOf(AnalyticsFlags.class);

    public AnalyticsSettings(AnalyticsFlags... enabled) {
        this.enabled.addAll(Arrays.asList(enabled));
    }

    public boolean isEnabled(String appId, AnalyticsFlags flag) {
        return enabled.contains(flag);
    }
}
