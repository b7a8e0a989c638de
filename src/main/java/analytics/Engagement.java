/*
 * Uses elapsedRealtime, which keeps counting through sleep and ignores wall-clock changes, so
 * measured durations stay consistent.
 */
package analytics;

import android.os.SystemClock;

/** Times the user's engagement from the start of the current period. */
public class Engagement {
    public long startedAtMs = SystemClock.elapsedRealtime();

    public void reset() {
        startedAtMs = SystemClock.elapsedRealtime();
    }
}
