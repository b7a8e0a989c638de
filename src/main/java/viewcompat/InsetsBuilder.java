/*
 * Builds InsetsWrapper values. The base class passes the source's WindowInsets straight through,
 * or null when it is built without a source, and subclasses replace build with their own logic.
 */
package viewcompat;

import android.view.WindowInsets;

/** Builds insets by keeping the source's; newer platforms build them with WindowInsets.Builder. */
public class InsetsBuilder {
    private final WindowInsets insets;

    public InsetsBuilder() {
        this.insets = null;
    }

    public InsetsBuilder(InsetsWrapper source) {
        this.insets = source.insets;
    }

    public InsetsWrapper build() {
        return new InsetsWrapper(insets);
    }
}
