package interfaces.events;

public interface ExceptionEvent extends Event {

	Exception getException();

	String getWhere();
}
