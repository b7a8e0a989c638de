/*
 * Parses a format from a template, throwing h0_2 on failure, then checks a format and creates a
 * key from it.
 */
package keys;

import com.google.crypto.tink.shaded.protobuf.b0_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.google.crypto.tink.shaded.protobuf.l_2;

import java.security.GeneralSecurityException;

public interface KeyMaker {
    b0_2 parseFormat(l_2 template) throws h0_2;

    void validateFormat(b0_2 format) throws GeneralSecurityException;

    b0_2 createKey(b0_2 format) throws GeneralSecurityException;
}
