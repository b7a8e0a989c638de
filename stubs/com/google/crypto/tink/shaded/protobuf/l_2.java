// Stand-in for protobuf-lite's ByteString.
package com.google.crypto.tink.shaded.protobuf;

public abstract class l_2 {
    public abstract byte[] toByteArray();
}
