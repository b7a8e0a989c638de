// Stand-in for protobuf-lite's ByteString over a byte array.
package com.google.crypto.tink.shaded.protobuf;

public class k_2 extends l_2 {
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
