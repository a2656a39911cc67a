/*
 * Base for action events that carry data and a target class. The getters return the constructor
 * arguments unchanged, and subclasses may reassign the protected fields.
 */
package events.basic;

import interfaces.events.ActionEvent;
import interfaces.events.LoggedEvent;

public abstract class BasicActionEvent<T> implements ActionEvent<T>, LoggedEvent {

    protected T eventData;

    /**
     * Holds a class, whereas the response bases hold the target as a string.
     */
    protected Class<?> targetIdentity;

    protected String description;

    public BasicActionEvent(T eventData, Class<?> targetIdentity, String description) {
        this.eventData = eventData;
        this.targetIdentity = targetIdentity;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public T getEventData() {
        return eventData;
    }

    @Override
    public Class<?> getTarget() {
        return targetIdentity;
    }
}
