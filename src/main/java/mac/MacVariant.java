/*
 * Enumerates MAC variants, of which DEFAULT is the only one.
 */
package mac;

public enum MacVariant {
    DEFAULT
}
