/*
 * Holds an EventListener together with a released flag that starts false.
 */
package dispatch;

import listener.EventListener;

public class ListenerHolder {
    public final EventListener listener;
    public boolean released;

    public ListenerHolder(EventListener listener) {
        this.listener = listener;
    }
}
