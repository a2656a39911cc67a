package interfaces.events;

public interface DataEvent<T> {

	String getDescription();

	T getEventData();

	String getSourceIdentity();
}
