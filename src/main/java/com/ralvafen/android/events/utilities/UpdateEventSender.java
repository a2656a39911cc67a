/*
 * Pairs sending an update request with handling its response.
 */
package com.ralvafen.android.events.utilities;

public interface UpdateEventSender {
	public boolean sendUpdateRequest(boolean showLoadingIndicator);
	public void onUpdateRequestResponse();
}
