// Stand-in for AppCompat's ActionMenuView: its presenter (s) and its menu callback (u).
package androidx.appcompat.widget;

public class ActionMenuView {
    public Presenter s;
    public Object u;

    public static class Presenter {
        public OverflowPopup overflowPopup;
    }

    public static class OverflowPopup {
        public boolean showing;

        public boolean isShowing() {
            return showing;
        }
    }
}
