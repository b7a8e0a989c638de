// Stand-in for a protobuf-lite generated message, held here in its encoded form.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class b0_2 extends b_2 {
    private final byte[] encoded;

    public b0_2(byte[] encoded) {
        this.encoded = encoded;
    }

    public int a(Object schema) {
        return encoded.length;
    }

    public void e(p_2 output) throws IOException {
        output.writeBytes(encoded, 0, encoded.length);
    }

    public String b(String target) {
        return "Serializing " + getClass().getName() + " to a " + target + " threw an IOException (should never happen).";
    }
}
