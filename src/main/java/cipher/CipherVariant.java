/*
 * Enumerates cipher variants, of which DEFAULT is the only one.
 */
package cipher;

public enum CipherVariant {
    DEFAULT
}
