package com.ralvafen.android.events.requests;

import com.ralvafen.android.data.model.TVProgramItem;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

import java.util.List;

/**
 * Result of RequestTVProgramEvent. The body is null whenever the result is SUCCESS_BUT_NO_DATA.
 */
public class RequestTVProgramEvent$TVProgramResponseEvent extends BasicResponseEvent<List<TVProgramItem>> {

    /**
     * Package-private, so it is built only through RequestTVProgramEvent.createResponse.
     */
    RequestTVProgramEvent$TVProgramResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
            List<TVProgramItem> body, String sourceIdentity) {
        super(resultCode, requestEvent, body, sourceIdentity,
                "EVENT: TVProgram response for " + sourceIdentity);
    }
}
