/*
 * Forwards every LoggedEvent posted on the default EventBus to one listener, once register has
 * been called. The listener field is static, so both enum constants share it, and a call to the
 * setter on either constant replaces it for both.
 */
package common.handlers;

import common.handlers.listeners.OnLoggedEventListener;

import de.greenrobot.event.EventBus;

import interfaces.EventHandler;
import interfaces.events.LoggedEvent;

public enum LoggedEventsHandler implements EventHandler {
	
	INSTANCE, DefaultRequestEventsHandler;
	
	public static final String EVENTS_TAG = "===Logging event===";
	public static final String TAG = LoggedEventsHandler.class.getSimpleName();
	private static OnLoggedEventListener eventListener;
	
	public static LoggedEventsHandler getInstance() {
		return INSTANCE;
	}
	
	public String getEventHandlerTag() {
		return TAG;
	}

	/**
	 * EventBus finds this handler by its onEvent method name; events are dropped while no listener
	 * is set.
	 */
	public void onEvent(final LoggedEvent loggedEvent) {
		if (eventListener != null) {
			eventListener.onEvent(loggedEvent);
		}
	}
	
	@Override
	public void register() {
		EventBus.getDefault().register(this);
	}
	
	public void setOnLoggedEventListener(OnLoggedEventListener eventListener) {
		LoggedEventsHandler.eventListener = eventListener;
	}

	@Override
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}
}
