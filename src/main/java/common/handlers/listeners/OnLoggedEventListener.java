package common.handlers.listeners;

import interfaces.events.LoggedEvent;

/**
 * LoggedEventsHandler holds at most one of these, shared by its constants.
 */
public interface OnLoggedEventListener {

	/**
	 * Called when LoggedEvent occurred.
	 * 
	 * @param loggedEvent
	 */
	void onEvent(LoggedEvent loggedEvent);
}
