package interfaces.events;

public interface LocalResponseEvent<T> extends SimplestResponseEvent {

	void appendMessage(String message);

	String getDescription();

	T getEventData();

	String getMessage();

	RequestEvent<?, ?, ?> getRequest();

	String getTargetIdentity();
}
