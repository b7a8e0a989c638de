/*
 * A menu item whose subMenu is null when it opens no sub-menu.
 */
package menu;

public class MenuEntry {
    public final MenuModel subMenu;

    public MenuEntry(MenuModel subMenu) {
        this.subMenu = subMenu;
    }
}
