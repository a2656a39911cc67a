package common.handlers.listeners;

import interfaces.events.UpdateStartEvent;

/**
 * Starts are counted toward the finish notification only while a start listener is set.
 */
public interface OnUpdateStartEventListener {

	/**
	 * Called when UpdateStartEvent occurred.
	 *
	 * @param updateStartEvent
	 */
	void onUpdateStart(UpdateStartEvent updateStartEvent);
}
