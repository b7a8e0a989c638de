/*
 * Priority levels that serve as keys of SchedulerConfig's per-priority values.
 */
package events;

public enum EventPriority {
    DEFAULT,
    HIGHEST,
    VERY_LOW
}
