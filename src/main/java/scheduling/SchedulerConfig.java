/*
 * Holds a Clock and a map from each EventPriority to its ConfigValue.
 */
package scheduling;

import java.util.Map;

import events.EventPriority;
import time.Clock;

public class SchedulerConfig {
    public final Clock clock;
    public final Map<EventPriority, ConfigValue> values;

    public SchedulerConfig(Clock clock, Map<EventPriority, ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
