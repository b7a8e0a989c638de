/*
 * Collects delta, maximum delay and flags in public fields; build packs them into a ConfigValue,
 * and any field left unset is passed on as null.
 */
package widget;

import java.util.Set;

import scheduling.ConfigValue;
import scheduling.SchedulingFlag;

public class ValueBuilder {
    public Long delta;
    public Long maxAllowedDelay;
    public Set<SchedulingFlag> flags;

    public ValueBuilder(int kind) {
    }

    public ConfigValue build() {
        return new ConfigValue(delta, maxAllowedDelay, flags);
    }
}
