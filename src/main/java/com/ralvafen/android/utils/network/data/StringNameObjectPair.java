/*
 * Wraps a string under a name and encodes it to bytes with the charset given to getBytes.
 */
package com.ralvafen.android.utils.network.data;

import java.nio.charset.Charset;

public class StringNameObjectPair extends NameObjectPair<String> {
    public StringNameObjectPair(String name, String o) {
        super(name, o);
    }

	@Override
	public byte[] getBytes(Charset encoding) {
		return value.getBytes(encoding);
	}
}
