/*
 * Registers a new account. The params build a GET URL that carries the session id and the form
 * fields. processEvent sends that URL through NetworkUtils and turns the reply into a
 * RegistrationResponseEvent. A null or empty reply gives SUCCESS_BUT_NO_DATA, a JSON "Status" of
 * ok gives SUCCESS_PLAIN, and any other JSON gives FAILURE_OF_EXECUTION with the server's error
 * text appended. Every branch passes a null UserAccountInformation, so callers learn only the
 * outcome code and the message.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.NetworkUtils;

import events.basic.BasicRequestEvent;
import events.basic.BasicResponseEvent;
import events.commonparams.SessionIdParams;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;
import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRegistrationEvent
		extends BasicRequestEvent<RequestRegistrationEvent.RegistrationParams, RequestRegistrationEvent.RegistrationResponseEvent, UserAccountInformation> {

	public RequestRegistrationEvent(Context context, RequestRegistrationEvent.RegistrationParams params, String sourceIdentity,
									String receiverIdentity) {
		// The description string is built once here from the source identity, and createResponse
		// later reuses that identity as the receiver of the reply.
		super(context, params, sourceIdentity, "EVENT: Registration request from " + sourceIdentity, receiverIdentity);
	}

	@Override
	public RequestRegistrationEvent.RegistrationResponseEvent createResponse(final EventResult eventResult,
			final UserAccountInformation result) {
		return new RequestRegistrationEvent.RegistrationResponseEvent(eventResult, this, result, getSourceIdentity());
	}

	@Override
	public RequestRegistrationEvent.RegistrationResponseEvent processEvent() throws
			BadParamsException, HttpResponseException, IOException, JSONException {
		URL url;
		try {
			url = getEventData().getURL();
			// the query carries the password, so only the address without it is logged
			LogHelper.debug(url.getProtocol() + "://" + url.getHost() + url.getPath());
		} catch (MalformedURLException mue) {
			// A URL that java.net.URL rejects is reported as bad params, so callers see a
			// parameter error instead of a networking one.
			throw new BadParamsException();
		}

		final String registrationResponse = NetworkUtils.getStringFromServer(url);

		final RequestRegistrationEvent.RegistrationResponseEvent registrationResponseEvent;
		if (registrationResponse != null && !TextUtils.isEmpty(registrationResponse)) {
			// isStatusOk parses the body as a JSON object, so a non-JSON reply throws
			// JSONException out of processEvent and no response event is built.
			if (!(isStatusOk(registrationResponse))) {
				registrationResponseEvent = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
				registrationResponseEvent.appendMessage(NetworkUtils.parseErrorMessage(registrationResponse));
			} else {
				registrationResponseEvent = createResponse(EventResult.SUCCESS_PLAIN, null);
			}
		} else {
			registrationResponseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
		}
		return registrationResponseEvent;
	}

	/**
	 * Returns true only when the "Status" key exists and its text, lowercased with Locale.ENGLISH
	 * so the device locale cannot change the letters, equals "ok"; for example "OK" gives true,
	 * while a missing key or a body with "ErrorID" both give false.
	 */
	private Boolean isStatusOk(String registrationResponse) throws JSONException {
		final JSONObject registrationResponseObject = new JSONObject(registrationResponse);
		if (registrationResponseObject.has("Status") && registrationResponseObject.get("Status")
																				  .toString()
																				  .toLowerCase(Locale.ENGLISH)
																				  .equals("ok")) {
			return true;
		} else if (registrationResponseObject.has("ErrorID")) {
			return false;
		} else {
			return false;
		}

	}

	/**
	 * The fields are public and non-final and are read only inside getURL, so a change made after
	 * construction still shows up in the URL.
	 */
	public static class RegistrationParams extends SessionIdParams implements NetworkGetParams {
		public String login;
		public String password;
		public String email;
		public String name;
		public Boolean agree;

		public RegistrationParams(final String sessionID, final String login, final String password, final String email,
								  final String name, final boolean agree) {
			super(sessionID);
			this.login = login;
			this.password = password;
			this.email = email;
			this.name = name;
			// The primitive boolean is boxed here, so this constructor never stores a null in
			// agree.
			this.agree = agree;
		}

		@Override
		public URL getURL() throws MalformedURLException {
			final Uri.Builder builder = RalvaFenApi.getRegistrationBuilder();
			// Appending an empty encoded segment makes the path end with a slash before the query
			// string is added.
			builder.appendEncodedPath("");
			// Each value is percent-encoded by Uri.Builder, the session id goes under the "md5"
			// key, and agree is sent as "true" or "false".
			builder.appendQueryParameter("md5", getSessionId())
				   .appendQueryParameter("login", login)
				   .appendQueryParameter("password", password)
				   .appendQueryParameter("email", email)
				   .appendQueryParameter("name", name)
				   .appendQueryParameter("agree", String.valueOf(agree));
			// The Android Uri is turned into text and then into java.net.URL, which throws
			// MalformedURLException for a scheme it does not support.
			return new URL(builder.build().toString());
		}
	}

	public static class RegistrationResponseEvent extends BasicResponseEvent<UserAccountInformation> {

		RegistrationResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request,
				UserAccountInformation userAccountInformation, String receiverIdentity) {
			super(eventResult, request, userAccountInformation, receiverIdentity,
					"EVENT: Registration response for " + receiverIdentity);
		}

		@Override
		public RequestRegistrationEvent getRequest() {
			// The cast holds because createResponse always passes this RequestRegistrationEvent as
			// the request.
			return (RequestRegistrationEvent) super.getRequest();
		}
	}
}
