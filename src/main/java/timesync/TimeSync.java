/*
 * Holds process-wide time-sync state: an initialized flag, an offset in milliseconds and a shared
 * lock object.
 */
package timesync;

public final class TimeSync {
    public static final Object LOCK = new Object();
    public static boolean initialized;
    public static long offsetMs;
}
