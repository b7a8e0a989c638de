/*
 * On hover, closes the next deeper menu and then opens the hovered entry's sub-menu. listener,
 * parent and kind are accepted but not kept.
 */
package menu;

import app.bridge.TypedHolder;

/** Closes the next deeper showing menu, if any, then opens the hovered entry's sub-menu, if any. */
public class HoverRunnable implements Runnable {
    private final PopupInfo next;
    private final MenuEntry entry;

    public HoverRunnable(TypedHolder listener, PopupInfo next, MenuEntry entry, MenuModel parent, int kind) {
        this.next = next;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (next != null) {
            // Closing comes first, so when next shows the hovered sub-menu itself, that menu ends
            // up open.
            next.menu.close();
        }
        if (entry.subMenu != null) {
            entry.subMenu.open = true;
        }
    }
}
