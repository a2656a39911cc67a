/*
 * Wraps a byte array under a name; getBytes returns the stored array and ignores the charset.
 */
package com.ralvafen.android.utils.network.data;

import java.nio.charset.Charset;

public class ByteArrayNameObjectPair extends NameObjectPair<byte[]> {
    public ByteArrayNameObjectPair(String name, byte[] o) {
        super(name, o);
    }

    @Override
    public byte[] getBytes(Charset encoding) {
        return value;
    }
}
