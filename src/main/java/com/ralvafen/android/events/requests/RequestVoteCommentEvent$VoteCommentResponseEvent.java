package com.ralvafen.android.events.requests;

import com.ralvafen.android.data.model.requests.VoteResult;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

/**
 * Result of RequestVoteCommentEvent. The body is non-null only for SUCCESS_PLAIN.
 */
public class RequestVoteCommentEvent$VoteCommentResponseEvent extends BasicResponseEvent<VoteResult> {

    /**
     * Package-private, so it is built only through RequestVoteCommentEvent.createResponse.
     */
    RequestVoteCommentEvent$VoteCommentResponseEvent(EventResult resultCode, RequestEvent<?, ?, ?> requestEvent,
            VoteResult body, String sourceIdentity) {
        super(resultCode, requestEvent, body, sourceIdentity,
                "EVENT: Vote on comment response for " + sourceIdentity);
    }
}
