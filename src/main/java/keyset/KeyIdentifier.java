/*
 * The kind of key material: symmetric, asymmetric private or asymmetric public.
 */
package keyset;

public enum KeyIdentifier {
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC
}
