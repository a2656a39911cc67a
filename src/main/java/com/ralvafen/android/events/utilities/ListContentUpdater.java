/*
 * Runs a list refresh as a template: sendUpdateRequest calls the subclass's
 * actualSendUpdateRequest and, only if that reports a request went out, marks the list as updating
 * and can show a top loading view; onUpdateRequestResponse runs actualOnUpdateRequestResponse,
 * then clears the flag and hides the view. A ListOfFooAdapter gets this object as its notifier so
 * it can ask isDataUpdating. saveState and restoreState carry the updating flag and the ListView's
 * scroll state through a Bundle.
 */
package com.ralvafen.android.events.utilities;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.endlesslist.simplified.ListLoadingIndicatorManager;

public abstract class ListContentUpdater implements ListOfFooAdapter.IsDataUpdatingNotifier, UpdateEventSender {
	protected static final String STATE = "listupdaterstate";
	protected static final String LIST_STATE = "liststate";
	
	protected boolean isUpdating = false;
	protected ListView mList;
	protected BaseAdapter mAdapter;
	protected ListLoadingIndicatorManager mIndicatorManager;
	/**
	 * Set once a response arrives and reset by each new request, so a restore after the response
	 * ignores a saved true flag; e.g. send, save (true), response, restore: the loading view stays
	 * hidden.
	 */
	protected boolean overrideUpdatingToFalse = false;

	public ListContentUpdater(ListView list, BaseAdapter adapter) {
		this.mIndicatorManager = new ListLoadingIndicatorManager(list, adapter);
		mList = list;
		mAdapter = adapter;
		// Only a ListOfFooAdapter can query the updating flag; other adapters get no notifier.
		if(adapter instanceof ListOfFooAdapter) {
			((ListOfFooAdapter) adapter).setIsDataUpdatingNotifier(this);
		}
	}
	
	@Override
	public boolean sendUpdateRequest(boolean showLoadingIndicator) {
		// If the subclass sends nothing, the flags and the indicator are left unchanged and false
		// is returned.
		boolean sendRequest = actualSendUpdateRequest();
		if (sendRequest) {
			isUpdating = true;
			this.overrideUpdatingToFalse = false;

			if(showLoadingIndicator)
					mIndicatorManager.getIndicatorHelper().showTopLoadingView();
		}
		return sendRequest;
	}
	
	@Override
	public void onUpdateRequestResponse() {
		// The subclass hook runs first, so during it isDataUpdating still returns true.
		actualOnUpdateRequestResponse();
		
		isUpdating = false;
		overrideUpdatingToFalse = true;
		
		mIndicatorManager.getIndicatorHelper().hideTopLoadingView();
	}
	
	protected abstract boolean actualSendUpdateRequest();
	protected abstract void actualOnUpdateRequestResponse();
	
	public void saveState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean(STATE, isUpdating);
			savedInstanceState.putParcelable(LIST_STATE, mList.onSaveInstanceState());
		}
	}
	
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Defaults to false when the Bundle has no saved flag.
			isUpdating = savedInstanceState.getBoolean(STATE, false);

			Parcelable listState = savedInstanceState.getParcelable(LIST_STATE);
			if(listState != null && mList != null) {
				mList.onRestoreInstanceState(listState);
				LogHelper.debug("mList", "restored state: " + mList + " state: " + listState);
			}
			
			if(overrideUpdatingToFalse) {
				isUpdating = false;
			}
			// Re-shows the indicator for a request still in flight after recreation.
			if (isUpdating) {
				mIndicatorManager.getIndicatorHelper().showTopLoadingView();
			}
		}
	}
	
	public boolean isUpdating() {
		return isUpdating;
	}
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}
	
	@Override
	public boolean isDataUpdating() {
		return isUpdating;
	}
}
