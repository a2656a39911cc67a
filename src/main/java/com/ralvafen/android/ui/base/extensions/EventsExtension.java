/*
 * Ties an EventBus subscription to the host's foreground period. onResume sets resumed and
 * registers this object for sticky delivery, and onPause clears the flag and unregisters, so
 * subscriber methods receive events only between those two calls. The Tagged object supplies both
 * the handler tag and the sender identity. A BasicResponseEvent whose target identity equals that
 * tag is removed from the sticky store, so the next registerSticky does not deliver it again.
 */
package com.ralvafen.android.ui.base.extensions;

import com.zaldano.android.base.ui.interfaces.LifecycleExtension;
import com.ralvafen.android.ui.base.Tagged;

import de.greenrobot.event.EventBus;

import events.basic.BasicResponseEvent;

import interfaces.EventHandler;
import interfaces.EventSupplier;

/**
 * Extension that automatically registers/unregisters EventBus and can send events using Identity
 */
public abstract class EventsExtension extends LifecycleExtension implements EventHandler, EventSupplier {

    private final Tagged tagged;
    /**
     * Mirrors whether the host is between onResume and onPause.
     */
    private boolean resumed = false;

    public EventsExtension(Tagged tagged) {
        this.tagged = tagged;
    }

    public void sendEvent(Object event) {
        // A plain post, not a sticky one, so only subscribers registered at that moment receive
        // the event.
        EventBus.getDefault().post(event);
    }

    public void onEventMainThread(BasicResponseEvent event) {
        if (event.getTargetIdentity().equals(tagged.getObjectTag())) {
            // Sticky event addressed to this handler: remove it
            EventBus.getDefault().removeStickyEvent(event);

        }
    }

    @Override
    public void onResume() {
        resumed = true;
        register();
    }

    @Override
    public void onPause() {
        resumed = false;
        unregister();
    }

    @Override
    public String getEventHandlerTag() {
        return tagged != null ? tagged.getObjectTag() : null;
    }

    @Override
    public void register() {
        // registerSticky immediately delivers the latest sticky event of each subscribed type, so
        // a response posted while the host was paused arrives on resume.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getIdentity() {
        return tagged != null ? tagged.getObjectTag() : null;
    }

}
