package interfaces.events;

public interface ActionEvent<T> {

	String getDescription();

	T getEventData();

	Class<?> getTarget();
}
