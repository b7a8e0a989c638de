// Stand-in for protobuf-lite's message builder: b is the message being built.
package com.google.crypto.tink.shaded.protobuf;

public class y_2 {
    public b_2 b;

    public y_2(b_2 message) {
        this.b = message;
    }

    // Copy-on-write: each builder here owns a message that nothing else holds, so there is nothing to copy.
    public void f() {
    }

    public b_2 b() {
        return b;
    }
}
