// Stand-in for Play services' Tasks helpers.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forException(Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(error);
        return source.getTask();
    }
}
