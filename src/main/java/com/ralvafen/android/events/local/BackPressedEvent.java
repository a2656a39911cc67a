/*
 * Local info event that carries no payload (Void) and hands its data, source identity and request
 * id straight to BasicLocalInfoEvent.
 */
package com.ralvafen.android.events.local;

import events.basic.BasicLocalInfoEvent;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BackPressedEvent extends BasicLocalInfoEvent<Void> {
    public BackPressedEvent(Void eventData, String sourceIdentity, String requestId) {
        super(eventData, sourceIdentity, requestId);
    }
}
