package interfaces.events;

/**
 * An event that LoggedEventsHandler hands to its listener.
 */
public interface LoggedEvent {

	String getDescription();
}
