package interfaces;

/**
 * An object that receives events from the EventBus while it is registered.
 */
public interface EventHandler {

	String getEventHandlerTag();

	void register();

	void unregister();
}
