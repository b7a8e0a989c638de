/*
 * A menu with an open flag that close clears.
 */
package menu;

public class MenuModel {
    public boolean open;

    public void close() {
        open = false;
    }
}
