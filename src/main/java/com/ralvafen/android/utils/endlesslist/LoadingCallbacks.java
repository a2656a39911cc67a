/*
 * Notifications around a data load; onFinishLoad receives the reply's event data.
 */
package com.ralvafen.android.utils.endlesslist;

public interface LoadingCallbacks<T> {
	void onStartLoad();
	void onFinishLoad(T eventData);
}
