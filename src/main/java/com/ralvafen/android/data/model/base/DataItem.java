package com.ralvafen.android.data.model.base;

/**
 * Common contract for stored items that expose a long identifier.
 */
public interface DataItem {
    /**
     * Get id of data item
     *
     * @return identifier as long
     */
    long getId();
}
