/*
 * Abstract key manager in which subclasses supply the key factory, type URL, key identifier and
 * key validation. getPrimitive picks a factory by the requested class and applies it to the key.
 */
package keymanager;

import com.google.crypto.tink.shaded.protobuf.b_2;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.function.Function;

import keys.KeyMaker;
import keyset.KeyIdentifier;

/** A key type's manager; each primitive class it supports maps to the factory that makes it from a key. */
public abstract class InternalKeyManager {
    public final Map<Class<?>, Function<b_2, Object>> primitiveFactories;

    protected InternalKeyManager(Map<Class<?>, Function<b_2, Object>> primitiveFactories) {
        this.primitiveFactories = primitiveFactories;
    }

    public abstract KeyMaker keyFactory();

    public abstract String typeUrl();

    public abstract KeyIdentifier keyIdentifier();

    public abstract void validateKey(b_2 key) throws GeneralSecurityException;

    public Object getPrimitive(b_2 key, Class<?> type) throws GeneralSecurityException {
        // Lookup is by exact Class, so a subtype or supertype of a registered class finds no
        // factory.
        Function<b_2, Object> factory = primitiveFactories.get(type);
        if (factory == null) {
            // An unsupported class fails with IllegalArgumentException, not
            // GeneralSecurityException, and the message names the class.
            throw new IllegalArgumentException("Requested primitive class " + type.getName() + " not supported.");
        }
        return factory.apply(key);
    }
}
