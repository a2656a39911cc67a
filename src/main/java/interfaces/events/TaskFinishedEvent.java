package interfaces.events;

/**
 * A background update has finished.
 */
public interface TaskFinishedEvent {
}
