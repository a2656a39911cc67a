/*
 * Base for local request events. T is the request data, R is the local response type expected
 * back, and RP is that response's data type. The getters return the constructor arguments, and the
 * requester identity serves as the source identity.
 */
package events.basic;

import interfaces.events.LocalEvent;
import interfaces.events.LocalResponseEvent;
import interfaces.events.LoggedEvent;
import interfaces.events.RequestEvent;

public abstract class BasicLocalRequestEvent<T, R extends LocalResponseEvent<RP>, RP> implements LocalEvent, LoggedEvent, RequestEvent<T, R, RP> {

    protected T eventData;

    protected String requesterIdentity;

    protected String description;

    public BasicLocalRequestEvent(T eventData, String requesterIdentity, String description) {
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
