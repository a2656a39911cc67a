package com.ralvafen.android.events.requests;

import com.ralvafen.android.data.model.Video;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

import java.util.List;

/**
 * Result of RequestVideosEvent. The body is null for SUCCESS_BUT_NO_DATA and may be an empty list
 * for SUCCESS_PLAIN.
 */
public class RequestVideosEvent$VideoResponseEvent extends BasicResponseEvent<List<Video>> {

    /**
     * Package-private, so it is built only through RequestVideosEvent.createResponse.
     */
    RequestVideosEvent$VideoResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
            List<Video> body, String sourceIdentity) {
        super(resultCode, requestEvent, body, sourceIdentity,
                "EVENT: Videos response for " + sourceIdentity);
    }
}
