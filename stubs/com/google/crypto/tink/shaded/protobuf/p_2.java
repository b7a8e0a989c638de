// Stand-in for protobuf-lite's array output stream: o is the limit, p the position.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class p_2 {
    private final byte[] buffer;
    public final int o;
    public int p;

    public p_2(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.o = limit;
    }

    public void writeBytes(byte[] value, int offset, int length) throws IOException {
        if (length > o - p) {
            throw new IOException("Out of space: position " + p + ", limit " + o + ", length " + length);
        }
        System.arraycopy(value, offset, buffer, p, length);
        p += length;
    }
}
