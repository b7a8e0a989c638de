/*
 * Passes the answer straight to setResult. A task completes only once, so a second answer makes
 * setResult throw.
 */
package callbacks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes the task with the service's answer. */
public class TaskResultCallback {
    private final TaskCompletionSource<Object> source;

    public TaskResultCallback(TaskCompletionSource<Object> source) {
        this.source = source;
    }

    public void onResult(Object answer) {
        source.setResult(answer);
    }
}
