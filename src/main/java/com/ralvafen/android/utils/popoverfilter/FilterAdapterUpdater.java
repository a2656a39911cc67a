/*
 * Callback that refreshes adapter data for the given filter data accessor.
 */
package com.ralvafen.android.utils.popoverfilter;

public interface FilterAdapterUpdater<T> {
	public void updateAdapterData(FilterDataAccessor<T> owner);
}
