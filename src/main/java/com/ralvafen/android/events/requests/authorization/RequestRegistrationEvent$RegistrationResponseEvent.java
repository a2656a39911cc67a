package com.ralvafen.android.events.requests.authorization;

import com.ralvafen.android.data.model.UserAccountInformation;

import events.basic.BasicResponseEvent;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;

public class RequestRegistrationEvent$RegistrationResponseEvent extends BasicResponseEvent<UserAccountInformation> {

	RequestRegistrationEvent$RegistrationResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request,
			UserAccountInformation userAccountInformation, String receiverIdentity) {
		super(eventResult, request, userAccountInformation, receiverIdentity,
				"EVENT: Registration response for " + receiverIdentity);
	}

	/**
	 * The cast holds because createResponse passes its own RequestRegistrationEvent. Any other
	 * caller of the package-private constructor must do the same.
	 */
	@Override
	public RequestRegistrationEvent getRequest() {
		return (RequestRegistrationEvent) super.getRequest();
	}
}
