/*
 * Pairs an optional size with a MacVariant; size may be null.
 */
package mac;

public class MacParameters {
    public final Integer size;
    public final MacVariant variant;

    public MacParameters(Integer size, MacVariant variant) {
        this.size = size;
        this.variant = variant;
    }
}
