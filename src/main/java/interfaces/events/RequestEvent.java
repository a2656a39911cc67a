package interfaces.events;

/**
 * A request with payload T, answered by a response R that carries RP.
 */
public interface RequestEvent<T, R, RP> {

	R createResponse(interfaces.codes.EventResult result, RP data);

	String getDescription();

	T getEventData();

	String getSourceIdentity();

	R processEvent() throws Exception;
}
