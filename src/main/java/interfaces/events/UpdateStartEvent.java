package interfaces.events;

/**
 * A background update has started.
 */
public interface UpdateStartEvent {
}
