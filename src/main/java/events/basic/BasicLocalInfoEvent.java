/*
 * Base for local events that carry data. The requester identity given to the constructor is what
 * getSourceIdentity returns. The fields are protected and not final, so subclasses may change them
 * after construction.
 */
package events.basic;

import interfaces.events.DataEvent;
import interfaces.events.LocalEvent;
import interfaces.events.LoggedEvent;

public abstract class BasicLocalInfoEvent<T> implements DataEvent<T>, LocalEvent, LoggedEvent {

    protected T eventData;

    protected String requesterIdentity;

    protected String description;

    public BasicLocalInfoEvent(T eventData, String requesterIdentity, String description) {
        this.eventData = eventData;
        this.requesterIdentity = requesterIdentity;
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
    public String getSourceIdentity() {
        return requesterIdentity;
    }
}
