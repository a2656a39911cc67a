/*
 * Singleton EventBus subscriber that runs request events off the main thread and posts their
 * responses. Each request is checked first for a missing context, then for network connectivity,
 * and only after that processed. Any exception during processing becomes a failure response that
 * the request builds itself. Responses are posted sticky, so subscribers that register later still
 * get the latest one, while exception events are posted normally.
 */
package com.ralvafen.android.eventhandlers;

import com.ralvafen.android.utils.connectivity.ConnectivityUtils;

import de.greenrobot.event.EventBus;

import events.EventHandlingExceptionEvent;

import interfaces.EventHandler;
import interfaces.codes.EventResult;
import interfaces.codes.Failures;
import interfaces.events.ContextedEvent;
import interfaces.events.ExceptionEvent;
import interfaces.events.NetworkEvent;
import interfaces.events.RequestEvent;
import interfaces.events.ResponseEvent;
import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

/**
 * Default handler of request events, executes event implementation
 */
public enum DefaultRequestEventsHandler implements EventHandler {

    INSTANCE;

    public static final String TAG = DefaultRequestEventsHandler.class.getSimpleName();

    public static DefaultRequestEventsHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getEventHandlerTag() {
        return TAG;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Send the event with post method or with postSticky method according to it's type: exception or
     * response
     *
     * @param event the event to be sent
     */
    protected void sendEvent(Object event) {
        // ExceptionEvent instances are posted plainly so they are not kept. Everything else is
        // posted sticky and replaces the previous sticky event of the same class.
        if (event instanceof ExceptionEvent) {
            EventBus.getDefault().post(event);
        } else {
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Attempt to catch (some of) exceptions and report about them in response event
     */
    protected void reportException(Exception e, RequestEvent<?, ?, ?> requestEvent) {
        // A BadParamsException becomes only a failure response, with no separate exception event.
        if (!(e instanceof BadParamsException)) {
            sendEvent(new EventHandlingExceptionEvent(e, getEventHandlerTag()));
        }
        // The result code comes from Failures.fromException and the payload is null. The cast
        // assumes the request creates a ResponseEvent.
        ResponseEvent<?> response = (ResponseEvent<?>) requestEvent.createResponse(Failures.fromException(e), null);
        // For HTTP errors, the status code and the exception message are copied into the response
        // so subscribers can tell these failures apart.
        if (e instanceof HttpResponseException) {
            HttpResponseException httpResponseException = (HttpResponseException) e;
            response.setCode(httpResponseException.getCode());
            response.appendMessage(e.getMessage());
        }
        sendEvent(response);
    }

    /**
     * EventBus calls this on a background thread because of the method name, so processEvent may
     * block. The order matters: a contexted event with a null context gets FAILURE_BAD_PARAMS
     * before the connectivity check, which reads the event's context.
     */
    @SuppressWarnings("unused")
    public void onEventBackgroundThread(
            RequestEvent<?, ? extends ResponseEvent<?>, ?> event) {

        if (
                event instanceof ContextedEvent
                        &&
                        ((ContextedEvent) event).getContext() == null) {
            sendEvent(event.createResponse(EventResult.FAILURE_BAD_PARAMS, null));
        } else if (
                event instanceof NetworkEvent
                        &&
                        !ConnectivityUtils.isConnected(((NetworkEvent) event).getContext())
                ) {
            sendEvent(event.createResponse(EventResult.FAILURE_NO_NETWORK, null));
        } else {
            // Any exception from processEvent is caught, so every request still produces a failure
            // response instead of none.
            try {
                sendEvent(event.processEvent());
            } catch (Exception e) {
                reportException(e, event);
            }
        }
    }
}
