/*
 * Marks types that listen for analytics callbacks; it declares no methods.
 */
package analytics;

public interface AnalyticsListener {
}
