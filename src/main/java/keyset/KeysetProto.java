/*
 * Key data message whose fields the static setters write directly; newBuilder wraps a fresh, empty
 * instance in a y_2.
 */
package keyset;

import com.google.crypto.tink.shaded.protobuf.b_2;
import com.google.crypto.tink.shaded.protobuf.l_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

/** Key data: the key's type URL, its serialized value and its key identifier. */
public class KeysetProto extends b_2 {
    public String typeUrl;
    public l_2 value;
    public KeyIdentifier keyIdentifier;

    public static y_2 newBuilder() {
        // Each call creates its own instance, so two builders never share one message.
        return new y_2(new KeysetProto());
    }

    public static void setTypeUrl(KeysetProto proto, String typeUrl) {
        proto.typeUrl = typeUrl;
    }

    public static void setValue(KeysetProto proto, l_2 value) {
        proto.value = value;
    }

    public static void setKeyIdentifier(KeysetProto proto, KeyIdentifier keyIdentifier) {
        proto.keyIdentifier = keyIdentifier;
    }
}
