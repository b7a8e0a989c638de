/*
 * Each send builds its own reply Messenger, so a reply only ever completes its own request's task.
 */
package messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Sends requests to a service's Messenger; each task completes with the data of the service's reply. */
public class MessengerRpc {
    private final Messenger service;

    public MessengerRpc(Messenger service) {
        this.service = service;
    }

    public Task<Bundle> send(Bundle request) {
        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        Message message = Message.obtain();
        message.setData(request);
        // The reply handler runs on the main looper, and returning true marks the message as
        // handled.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            source.setResult(reply.getData());
            return true;
        }));
        try {
            // Only a failed send fails the task; if the service never replies, the task stays
            // incomplete.
            service.send(message);
        } catch (RemoteException error) {
            source.setException(error);
        }
        return source.getTask();
    }
}
