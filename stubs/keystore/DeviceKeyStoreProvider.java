// Stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: an in-memory key store.
package keystore;

import java.security.Provider;

public final class DeviceKeyStoreProvider extends Provider {
    public DeviceKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the device key store");
        // Only a KeyStore service is registered here, while the device provider also registers key
        // generators.
        put("KeyStore.AndroidKeyStore", "com.android.internal.org.bouncycastle.jcajce.provider.keystore.bc.BcKeyStoreSpi$Std");
    }
}
