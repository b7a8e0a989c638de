/*
 * Builds insets through the platform's WindowInsets.Builder, seeded from a source's insets or
 * started empty. Each call to build therefore returns a new WindowInsets in a new wrapper, and the
 * inherited insets field stays null.
 */
package viewcompat;

import android.view.WindowInsets;

public class InsetsBuilderApi29 extends InsetsBuilder {
    private final WindowInsets.Builder builder;

    public InsetsBuilderApi29() {
        this.builder = new WindowInsets.Builder();
    }

    public InsetsBuilderApi29(InsetsWrapper source) {
        this.builder = new WindowInsets.Builder(source.insets);
    }

    @Override
    public InsetsWrapper build() {
        return new InsetsWrapper(builder.build());
    }
}
