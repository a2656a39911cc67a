/*
 * Base for exception events. where is stored here and also passed up as the source identity, so
 * getWhere and getSourceIdentity return the same string.
 */
package events.basic;

import interfaces.events.ExceptionEvent;
import interfaces.events.LoggedEvent;

public abstract class BasicExceptionEvent extends BasicEvent implements ExceptionEvent, LoggedEvent {

    protected Exception eventData;

    protected String where;

    public BasicExceptionEvent(Exception e, String where, String description) {
        super(where, description);
        this.eventData = e;
        this.where = where;
    }

    @Override
    public Exception getException() {
        return eventData;
    }

    @Override
    public String getWhere() {
        return where;
    }
}
