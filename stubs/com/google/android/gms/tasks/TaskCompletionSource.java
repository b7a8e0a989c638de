// Stand-in for Play services' TaskCompletionSource: the side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception error) {
        // A null error is accepted here and completes the task as a success, unlike Play services,
        // which throws.
        task.complete(null, error);
    }

    void complete(T result, Exception error) {
        task.complete(result, error);
    }

    public Task<T> getTask() {
        return task;
    }
}
