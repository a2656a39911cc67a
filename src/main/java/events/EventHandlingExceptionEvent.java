/*
 * Exception event whose source identity and description both name where event handling failed.
 */
package events;

import events.basic.BasicExceptionEvent;

public class EventHandlingExceptionEvent extends BasicExceptionEvent {

	public EventHandlingExceptionEvent(Exception exception, String where) {
		super(exception, where, "EVENT: Event handling exception in " + where);
	}
}
