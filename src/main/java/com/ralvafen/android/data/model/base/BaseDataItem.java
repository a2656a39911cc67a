package com.ralvafen.android.data.model.base;

/**
 * Provides constant for EMPTY_ID
 */
public abstract class BaseDataItem implements DataItem {
    /**
     * Empty state of id
     */
    public static final long EMPTY_ID = -1;
}
