/*
 * Queues tasks until the service connects and then runs them all on the binder. Once it is
 * connected, later tasks run at once on the caller's thread. A disconnect clears the binder, so
 * the next task queues again and starts a new bind.
 */
package remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/** Binds to the review service when a task first needs it; tasks wait until it is connected. */
public class ServiceConnector implements ServiceConnection {
    private final Context context;
    private final Intent intent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BindingTask> waiting = new ArrayList<>();
    private IBinder service;

    public ServiceConnector(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public Handler handler() {
        return handler;
    }

    void run(BindingTask task) {
        if (service != null) {
            task.request.run(service);
            return;
        }
        waiting.add(task);
        // Only the first queued task starts a bind, and later ones wait for the same connection.
        // Example: tasks A then B arriving with no binder cause one bind, started by A.
        if (waiting.size() == 1 && !context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            for (BindingTask failed : waiting) {
                failed.failure.setException(new RemoteException("Failed to bind to the service."));
            }
            // Clearing the list lets the next task try to bind again.
            waiting.clear();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        for (BindingTask task : waiting) {
            task.request.run(binder);
        }
        waiting.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
