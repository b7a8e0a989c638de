// Stand-in for AppCompat's Toolbar: its menu view (a) and its menu host (G).
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import viewcompat.MenuItemProvider;

public class Toolbar {
    public ActionMenuView a = new ActionMenuView();
    public final MenuHost G = new MenuHost();

    public static class MenuHost {
        public final CopyOnWriteArrayList<MenuItemProvider> providers = new CopyOnWriteArrayList<>();
    }
}
