package interfaces.events;

public interface Event {

	String getDescription();

	String getSourceIdentity();
}
