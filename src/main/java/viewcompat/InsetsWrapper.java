/*
 * Holds a WindowInsets reference, which may be null, so builders can share it.
 */
package viewcompat;

import android.view.WindowInsets;

public class InsetsWrapper {
    public final WindowInsets insets;

    public InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }
}
