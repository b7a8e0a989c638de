package keystore;

public final class KeystoreSupport {
    public static final KeystoreSupport INSTANCE = new KeystoreSupport();
}
