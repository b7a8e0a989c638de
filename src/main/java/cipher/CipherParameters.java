/*
 * Pairs an optional size with a CipherVariant; size may be null.
 */
package cipher;

public class CipherParameters {
    public final Integer size;
    public final CipherVariant variant;

    public CipherParameters(Integer size, CipherVariant variant) {
        this.size = size;
        this.variant = variant;
    }
}
