/*
 * Hands itself to the connector, which runs its request now or after binding. failure is the
 * source the connector fails if the bind cannot start.
 */
package remote;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Runs its request against the connector's review service, failing the task when it can't be bound. */
public class BindingTask implements Runnable {
    private final ServiceConnector connector;
    final TaskCompletionSource<Object> failure;
    final ReviewRequest request;

    /**
     * The result source is accepted but not stored; the ReviewRequest completes it.
     */
    public BindingTask(ServiceConnector connector, TaskCompletionSource<Object> failure, TaskCompletionSource<Object> result,
            ReviewRequest request) {
        this.connector = connector;
        this.failure = failure;
        this.request = request;
    }

    @Override
    public void run() {
        connector.run(this);
    }
}
