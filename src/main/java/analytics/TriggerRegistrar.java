/*
 * Drains a queue of trigger URIs one at a time through MeasurementManager. Every outcome,
 * including an early failure, goes to a ServiceAdapter built for that trigger. The accessors read
 * through the owning AnalyticsComponent, whose handler defines the worker thread and also delivers
 * the platform's callbacks.
 */
package analytics;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.Build;
import android.os.OutcomeReceiver;

import java.util.ArrayDeque;
import java.util.Queue;

import app.ipc.ServiceAdapter;

/** Registers trigger URIs one at a time with the platform's attribution API. */
public class TriggerRegistrar {
    final AnalyticsComponent component;
    public final Object owner;
    public boolean registering;
    public boolean retryInForeground;
    public int retryDelaySeconds = 1;
    public RetryRunnable retryTask;
    private final Queue<TriggerUri> pending = new ArrayDeque<>();

    public TriggerRegistrar(AnalyticsComponent component, Object owner) {
        this.component = component;
        this.owner = owner;
    }

    public void checkOnWorkerThread() {
        component.checkOnWorkerThread();
    }

    public AnalyticsSettings settings() {
        return component.settings();
    }

    public AnalyticsLog log() {
        return component.log();
    }

    public AnalyticsContext appInfo() {
        return (AnalyticsContext) component.host;
    }

    public Queue<TriggerUri> pendingTriggers() {
        return pending;
    }

    public AnalyticsPreferences preferences() {
        return component.preferences();
    }

    /** Results reach the listener on the worker thread; a host without the API fails the registration. */
    public void registerNextTrigger() {
        checkOnWorkerThread();
        // While a registration is in flight, further calls return without taking the next trigger.
        if (registering) {
            return;
        }
        // poll removes the trigger before the attempt, so after a failure it is no longer in the
        // queue.
        TriggerUri next = pending.poll();
        if (next == null) {
            return;
        }
        // The flag is set only once a trigger has been taken; an empty queue leaves it as it was.
        registering = true;
        ServiceAdapter listener = new ServiceAdapter(next, this, 21);
        try {
            // MeasurementManager exists only from API 33. Older hosts go straight to the catch
            // block and fail this trigger.
            if (Build.VERSION.SDK_INT < 33) {
                throw new IllegalStateException("Attribution API unavailable");
            }
            // Passing handler::post as the executor makes onResult and onError run on the worker
            // thread.
            MeasurementManager.get(component.context).registerTrigger(Uri.parse(next.uri), component.handler::post,
                    new OutcomeReceiver<Object, Exception>() {
                        @Override
                        public void onResult(Object result) {
                            listener.onSuccess(result);
                        }

                        @Override
                        public void onError(Exception error) {
                            listener.onFailure(error);
                        }
                    });
        } catch (RuntimeException error) {
            // Runtime exceptions from the version check, MeasurementManager.get or registerTrigger
            // all take the same failure path as errors the platform reports.
            listener.onFailure(error);
        }
    }
}
