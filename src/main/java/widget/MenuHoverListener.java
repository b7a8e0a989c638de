/*
 * Receives hover enter and exit events for menu items, together with their menus.
 */
package widget;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuModel;

public interface MenuHoverListener {
    void onItemHoverEnter(MenuModel parent, MenuEntry entry);

    void onItemHoverExit(MenuModel menu, MenuItem item);
}
