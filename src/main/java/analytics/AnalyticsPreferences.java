/*
 * Wraps one SharedPreferences file as typed Values for session state and a referrer, plus a
 * per-source map of trigger times kept in a single string. Each Value reads the store on every get
 * and writes with apply, so later reads in the process see the change before the disk write
 * finishes.
 */
package analytics;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

public class AnalyticsPreferences {
    // A session ends after 30 minutes without activity.
    static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    private final SharedPreferences store;
    public final Value<Boolean> sessionPending;
    public final Value<Long> lastActivity;
    public final Value<Long> sessionId;
    public final Value<String> referrer;
    public final Value<Boolean> deferredFlag;

    public AnalyticsPreferences(SharedPreferences store) {
        this.store = store;
        this.sessionPending = new Value<>("session_pending", false);
        this.lastActivity = new Value<>("last_activity", 0L);
        this.sessionId = new Value<>("session_id", 0L);
        this.referrer = new Value<>("referrer", null);
        this.deferredFlag = new Value<>("deferred", false);
    }

    public boolean isSessionExpired(long nowMs) {
        // The test is strictly greater: with lastActivity 0, a time of 1,800,000 is still in
        // session and 1,800,001 has expired.
        return nowMs - lastActivity.get() > SESSION_TIMEOUT_MS;
    }

    // Trigger times are stored as "source=time" pairs separated by commas.
    public SparseArray<Long> loadTriggerTimes() {
        SparseArray<Long> times = new SparseArray<>();
        // An empty or absent string splits to no entries and gives an empty map. An entry without
        // '=' or with non-numeric parts throws. For example, "3=1000,7=2500" loads source 3 at
        // 1000 and source 7 at 2500.
        for (String entry : TextUtils.split(store.getString("trigger_times", ""), ",")) {
            String[] pair = entry.split("=");
            times.put(Integer.parseInt(pair[0]), Long.parseLong(pair[1]));
        }
        return times;
    }

    public void saveTriggerTimes(SparseArray<Long> times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times.size(); i++) {
            // SparseArray iterates keys in ascending order, so the saved string is sorted by
            // source and reloads to the same map.
            out.append(i == 0 ? "" : ",").append(times.keyAt(i)).append('=').append(times.valueAt(i));
        }
        store.edit().putString("trigger_times", out.toString()).apply();
    }

    /** One stored value of type Boolean, Long or String. */
    public final class Value<T> {
        private final String key;
        private final T fallback;

        Value(String key, T fallback) {
            this.key = key;
            this.fallback = fallback;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // A value stored under this key with a different type passes this unchecked cast and
            // only fails with ClassCastException where the result is used.
            Object stored = store.getAll().get(key);
            return stored == null ? fallback : (T) stored;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = store.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // A null value ends up here, and putString with null removes the key, so the next
                // get returns the fallback.
                editor.putString(key, (String) value);
            }
            editor.apply();
        }
    }
}
