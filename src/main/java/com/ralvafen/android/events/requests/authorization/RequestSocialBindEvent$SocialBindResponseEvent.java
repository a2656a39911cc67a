package com.ralvafen.android.events.requests.authorization;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

/**
 * Response for a bind request. The payload type is Void, so only the result code and message
 * matter.
 */
public class RequestSocialBindEvent$SocialBindResponseEvent extends BasicResponseEvent<Void> {

	RequestSocialBindEvent$SocialBindResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Void response, String receiverIdentity) {
		super(eventResult, request, response, receiverIdentity,
			  "EVENT: Social bind response for " + receiverIdentity);
	}

}
