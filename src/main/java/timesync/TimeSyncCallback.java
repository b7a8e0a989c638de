/*
 * Declares an empty marker interface with no methods.
 */
package timesync;

public interface TimeSyncCallback {
}
