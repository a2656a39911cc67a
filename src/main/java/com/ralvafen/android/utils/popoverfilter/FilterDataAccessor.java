/*
 * Contract for an object holding a filter value of type T, its linked accessors and the
 * FilterButton that shows it.
 */
package com.ralvafen.android.utils.popoverfilter;

import com.ralvafen.android.ui.views.FilterButton;

public interface FilterDataAccessor<T> {
	public T getFilterData();
	public void setFilterData(T data);
	public void setRelatedAccessors(FilterDataAccessor... accessors);
	public FilterDataAccessor[] getRelatedAccessors();
	public FilterButton getFilterView();
	public void setFilterView(FilterButton view);
}
