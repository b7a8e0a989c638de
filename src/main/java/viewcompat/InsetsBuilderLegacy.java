/*
 * Uses the base pass-through builder and forwards an optional source unchanged.
 */
package viewcompat;

public class InsetsBuilderLegacy extends InsetsBuilder {
    public InsetsBuilderLegacy() {
    }

    public InsetsBuilderLegacy(InsetsWrapper source) {
        super(source);
    }
}
