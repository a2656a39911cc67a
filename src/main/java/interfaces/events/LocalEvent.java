package interfaces.events;

/**
 * An event processed without the network.
 */
public interface LocalEvent {
}
