// Stand-in for protobuf-lite's message base class.
package com.google.crypto.tink.shaded.protobuf;

public abstract class b_2 {
}
