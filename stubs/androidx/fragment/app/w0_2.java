// Stand-in for the Fragment library's menu provider; a is its fragment manager, which prepares the menu.
package androidx.fragment.app;

import viewcompat.MenuItemProvider;

public class w0_2 implements MenuItemProvider {
    public final Fragments a = new Fragments();

    public static class Fragments {
        public Object preparedMenu;

        public void t(Object menu) {
            preparedMenu = menu;
        }
    }
}
