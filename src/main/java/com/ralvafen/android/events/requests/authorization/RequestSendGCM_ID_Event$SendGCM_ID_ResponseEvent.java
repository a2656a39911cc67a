package com.ralvafen.android.events.requests.authorization;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

/**
 * Response for the push id request. The payload type is Void, so it is always null and only the
 * result code and message matter.
 */
public class RequestSendGCM_ID_Event$SendGCM_ID_ResponseEvent extends BasicResponseEvent<Void> {

	RequestSendGCM_ID_Event$SendGCM_ID_ResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Void userAccountInformation, String receiverIdentity) {
		super(eventResult, request, userAccountInformation, receiverIdentity,
			  "EVENT: Send GCM ID response for " + receiverIdentity);
	}
}
