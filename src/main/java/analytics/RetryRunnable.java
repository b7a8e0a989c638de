/*
 * schedule posts this runnable on the component's handler after cancelling any earlier post, so at
 * most one run is pending and a new delay replaces the old one.
 */
package analytics;

/** Registers the registrar's next trigger after a delay, on the worker thread. */
public class RetryRunnable implements Runnable {
    private final TriggerRegistrar registrar;

    public RetryRunnable(TriggerRegistrar registrar, AnalyticsService service, int kind) {
        this.registrar = registrar;
    }

    public void schedule(long delayMs) {
        registrar.component.handler.removeCallbacks(this);
        registrar.component.handler.postDelayed(this, delayMs);
    }

    @Override
    public void run() {
        // Because it was posted to that handler, this call runs on the worker thread that
        // registerNextTrigger requires.
        registrar.registerNextTrigger();
    }
}
