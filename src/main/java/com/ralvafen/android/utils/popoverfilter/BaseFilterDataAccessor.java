/*
 * Holds the related accessors and the filter button for a FilterDataAccessor, leaving
 * getFilterData and setFilterData to subclasses. Both fields stay null until their setters are
 * called.
 */
package com.ralvafen.android.utils.popoverfilter;

import com.ralvafen.android.ui.views.FilterButton;

public abstract class BaseFilterDataAccessor<T> implements FilterDataAccessor<T> {
	private FilterDataAccessor[] relatedAccessors;
	private FilterButton filterView;
	
	@Override
	public void setRelatedAccessors(FilterDataAccessor... accessors) {
		this.relatedAccessors = accessors;
	}

	@Override
	public FilterDataAccessor[] getRelatedAccessors() {
		return relatedAccessors;
	}
	
	@Override
	public FilterButton getFilterView() {
		return filterView;
	}
	
	@Override
	public void setFilterView(FilterButton view) {
		filterView = view;
	}
}
