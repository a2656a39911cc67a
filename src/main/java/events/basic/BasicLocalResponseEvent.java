/*
 * Base for responses to local requests. It holds the result, the request that caused it, the
 * response data, the target identity, the description and an optional message. The message builds
 * up across appendMessage calls.
 */
package events.basic;

import interfaces.codes.EventResult;
import interfaces.events.LocalResponseEvent;
import interfaces.events.LoggedEvent;
import interfaces.events.RequestEvent;

public abstract class BasicLocalResponseEvent<T> implements LocalResponseEvent<T>, LoggedEvent {

    protected StringBuilder message;

    protected EventResult result;

    /**
     * Typed with wildcards so that a response can refer to any request event.
     */
    protected RequestEvent<?, ?, ?> originalRequest;

    protected T eventData;

    protected String targetIdentity;

    protected String description;

    public BasicLocalResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, T data, String targetIdentity, String description) {
        this.result = result;
        this.originalRequest = request;
        this.eventData = data;
        this.targetIdentity = targetIdentity;
        this.description = description;
    }

    @Override
    public void appendMessage(String message) {
        if (this.message == null) {
            this.message = new StringBuilder();
        }
        this.message.append(message);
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
    public String getMessage() {
        return message == null ? null : message.toString();
    }

    @Override
    public RequestEvent<?, ?, ?> getRequest() {
        return originalRequest;
    }

    @Override
    public EventResult getResult() {
        return result;
    }

    @Override
    public String getTargetIdentity() {
        return targetIdentity;
    }
}
