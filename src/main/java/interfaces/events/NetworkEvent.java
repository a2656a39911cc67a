package interfaces.events;

/**
 * An event that needs the network to be processed.
 */
public interface NetworkEvent extends ContextedEvent {
}
