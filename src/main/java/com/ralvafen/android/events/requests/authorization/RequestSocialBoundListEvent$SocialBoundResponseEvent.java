package com.ralvafen.android.events.requests.authorization;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

import java.util.Map;

/**
 * Response for the bound list. The map is null on SUCCESS_BUT_NO_DATA or when the reply had no
 * usable "binded" array.
 */
public class RequestSocialBoundListEvent$SocialBoundResponseEvent extends BasicResponseEvent<Map<String, Boolean>> {

	RequestSocialBoundListEvent$SocialBoundResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Map<String, Boolean> response, String receiverIdentity) {
		super(eventResult, request, response, receiverIdentity,
			  "EVENT: Social bound response for " + receiverIdentity);
	}

}
