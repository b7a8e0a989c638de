/*
 * Pairs an Android Context with the SchedulerConfig that supplies its per-priority scheduling
 * values.
 */
package scheduling;

import android.content.Context;

public class Scheduler {
    public final Context context;
    public final SchedulerConfig config;

    public Scheduler(Context context, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }
}
