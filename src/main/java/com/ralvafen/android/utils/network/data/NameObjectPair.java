package com.ralvafen.android.utils.network.data;

import java.nio.charset.Charset;

/**
 * One named part of a multipart form; subclasses say how the value turns into the part's bytes.
 */
public abstract class NameObjectPair<T> {
    protected final String name;
    protected final T value;

    public NameObjectPair(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public abstract byte[] getBytes(Charset encoding);
}
