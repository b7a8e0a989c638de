/*
 * Reuses the API 29 builder unchanged and only forwards an optional source to it.
 */
package viewcompat;

public class InsetsBuilderApi30 extends InsetsBuilderApi29 {
    public InsetsBuilderApi30() {
    }

    public InsetsBuilderApi30(InsetsWrapper source) {
        super(source);
    }
}
