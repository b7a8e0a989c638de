// Stand-in for protobuf-lite's InvalidProtocolBufferException.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Unlike protobuf's exception, this stub keeps no unfinished message.
 */
public class h0_2 extends IOException {
    public h0_2(String message) {
        super(message);
    }
}
