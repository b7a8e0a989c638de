/*
 * A Callable that returns null after the callback has run and the adapter's latch has been counted
 * down. secondary must hold a CountDownLatch or the cast throws.
 */
package jobs;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.ipc.ServiceAdapter;
import work.WorkCallback;

/** Runs the callback, then counts down the latch that the adapter holds in secondary. */
public class PendingCall implements Callable<Object> {
    private final ServiceAdapter adapter;
    private final WorkCallback callback;

    public PendingCall(ServiceAdapter adapter, WorkCallback callback, int kind) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public Object call() {
        callback.run();
        ((CountDownLatch) adapter.secondary).countDown();
        return null;
    }
}
