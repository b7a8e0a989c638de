/*
 * Bundles what the analytics worker needs: a private preferences file, the settings, an engagement
 * timer, an event recorder and a trigger registrar. The registrar reads back through this
 * component for its thread, log and settings. Code on other threads posts to handler, and
 * checkOnWorkerThread guards the methods that must run on that thread. checkActive throws
 * IllegalStateException when the host context has no log.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The analytics worker's state. The thread that creates the component is its worker thread, and
 * handler runs tasks on it.
 */
public class AnalyticsComponent {
    /**
     * The handler is built from the creating thread's Looper, so that thread must have one.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public boolean backgrounded;
    public final Object host;
    final Context context;
    private final AnalyticsPreferences preferences;
    private final AnalyticsSettings settings;
    private final Engagement engagement = new Engagement();
    private final EventRecorder events = new EventRecorder();
    private final TriggerRegistrar registrar;

    public AnalyticsComponent(Context context, AnalyticsContext host, AnalyticsService service, AnalyticsSettings settings) {
        this.context = context;
        this.host = host;
        this.settings = settings;
        // Both prefs() and preferences() return this one instance.
        this.preferences = new AnalyticsPreferences(context.getSharedPreferences("analytics", Context.MODE_PRIVATE));
        this.registrar = new TriggerRegistrar(this, service);
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkActive() {
        AnalyticsContext.checkInitialized(log());
    }

    public AnalyticsPreferences prefs() {
        return preferences;
    }

    public AnalyticsPreferences preferences() {
        return preferences;
    }

    public AnalyticsLog log() {
        // host is typed Object, but it is final and always holds the AnalyticsContext passed to
        // the constructor, so this cast holds.
        return ((AnalyticsContext) host).log;
    }

    public AnalyticsSettings settings() {
        return settings;
    }

    public Engagement engagement() {
        return engagement;
    }

    public EventRecorder events() {
        return events;
    }

    public TriggerRegistrar triggerRegistrar() {
        return registrar;
    }
}
