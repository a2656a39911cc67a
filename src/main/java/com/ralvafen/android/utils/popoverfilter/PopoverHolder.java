/*
 * Contract for an object that owns, exposes and dismisses a PopoverView.
 */
package com.ralvafen.android.utils.popoverfilter;

import com.ralvafen.android.ui.views.PopoverView;

public interface PopoverHolder {
	public void setPopover(PopoverView popover);
	public PopoverView getPopover();
	public void dismissPopover();
}
