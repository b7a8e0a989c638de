/*
 * Enumerates the scheduling conditions a config value can require; DEVICE_IDLE is the only one.
 */
package scheduling;

public enum SchedulingFlag {
    DEVICE_IDLE
}
