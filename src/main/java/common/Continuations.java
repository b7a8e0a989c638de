/*
 * PASS_RESULT turns a success value into an already completed task, so chaining it passes the
 * value on unchanged.
 */
package common;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Continuations {
    public static final SuccessContinuation<Object, Object> PASS_RESULT = result -> {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    };
}
