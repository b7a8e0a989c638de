/*
 * For a property it keeps only the name and value, so a repeated name overwrites the old value.
 * For an event it keeps only the name and params and appends duplicates. origin and timeMs are
 * discarded.
 */
package analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the user properties set and the events logged, in order. */
public class EventRecorder {
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public void setUserProperty(String origin, String name, Object value, long timeMs) {
        userProperties.put(name, value);
    }

    public void logEvent(String origin, String name, Bundle params, long timeMs) {
        events.add(Pair.create(name, params));
    }
}
