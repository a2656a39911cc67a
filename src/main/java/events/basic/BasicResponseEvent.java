/*
 * Base for network responses. It holds the result, the originating request, the data, the target
 * identity, an optional status code and a message built across appendMessage calls. It passes null
 * to BasicEvent as the source identity, so getSourceIdentity returns null and responses are
 * addressed by target identity instead.
 */
package events.basic;

import interfaces.codes.EventResult;
import interfaces.events.LoggedEvent;
import interfaces.events.RequestEvent;
import interfaces.events.ResponseEvent;

public abstract class BasicResponseEvent<T> extends BasicEvent implements LoggedEvent, ResponseEvent<T> {

    /**
     * Stays -1 until setCode is called.
     */
    protected int code = -1;

    protected StringBuilder message;

    protected EventResult result;

    protected RequestEvent<?, ?, ?> originalRequest;

    protected T eventData;

    protected String targetIdentity;

    public BasicResponseEvent(EventResult result, RequestEvent<?, ?, ?> request, T data, String targetIdentity, String description) {
        super(null, description);
        this.result = result;
        this.originalRequest = request;
        this.eventData = data;
        this.targetIdentity = targetIdentity;
    }

    @Override
    public void appendMessage(String message) {
        // Created lazily; getMessage returns null until the first append.
        if (this.message == null) {
            this.message = new StringBuilder();
        }
        this.message.append(message);
    }

    @Override
    public int getCode() {
        return code;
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

    @Override
    public boolean isSuccessful() {
        // Delegates to the EventResult, so the result passed to the constructor must not be null.
        return getResult().isSuccessful();
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }
}
