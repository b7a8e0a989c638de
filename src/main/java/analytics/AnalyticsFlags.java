/*
 * Names the analytics features that an AnalyticsSettings instance can switch on.
 */
package analytics;

public enum AnalyticsFlags {
    TRIGGER_BACKGROUND_RETRY,
    TRIGGER_REGISTRATION_RESULTS
}
