/*
 * Holds a Handler and the mutable list of PopupInfo for the menus now showing.
 */
package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Menus shown one beside the other; showingMenus runs from the outermost to the deepest. */
public class CascadingPopup {
    public final Handler handler;
    public final List<PopupInfo> showingMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
