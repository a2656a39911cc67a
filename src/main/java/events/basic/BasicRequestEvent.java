/*
 * Base for network request events that carry data and an Android Context. The context is held only
 * through a WeakReference, so the event does not keep an activity alive while it waits on the bus.
 */
package events.basic;

import android.content.Context;

import interfaces.events.LoggedEvent;
import interfaces.events.NetworkEvent;
import interfaces.events.RequestEvent;
import interfaces.events.ResponseEvent;

import java.lang.ref.WeakReference;

public abstract class BasicRequestEvent<T, R extends ResponseEvent<RP>, RP> implements LoggedEvent, NetworkEvent, RequestEvent<T, R, RP> {

    protected WeakReference<Context> mContext;

    public T eventData;

    protected String requesterIdentity;

    protected String description;

    public BasicRequestEvent(Context context, T eventData, String requesterIdentity, String description, String eventName) {
        this.mContext = new WeakReference<>(context);
        this.eventData = eventData;
        this.requesterIdentity = requesterIdentity;
        this.description = description;
    }

    @Override
    public Context getContext() {
        // Returns null once the context has been garbage-collected, so callers must check before
        // using it.
        return mContext.get();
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
