/*
 * Links a social network account to the current session. SocialBindParams puts the session id, the
 * token and the network name into a GET URL, then calls the appendExtraData hook so that
 * subclasses can add more keys. TwitterSocialBindParams uses that hook to add a token secret.
 * processEvent sends the URL and maps the JSON reply to an outcome on a SocialBindResponseEvent
 * that has no payload. If a failure comes with no readable error text, a fixed fallback text is
 * appended so that the message is never left empty.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.SocialNetwork;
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

/**
 * The type parameter lets callers pass either SocialBindParams or TwitterSocialBindParams while
 * processEvent stays the same.
 */
public class RequestSocialBindEvent<T extends RequestSocialBindEvent.SocialBindParams>
		extends BasicRequestEvent<T, RequestSocialBindEvent.SocialBindResponseEvent, Void> {
	private static final String TAG = RequestSocialBindEvent.class.getSimpleName();

	public RequestSocialBindEvent(Context context, T params, String sourceIdentity, String receiverIdentity) {
		super(context, params, sourceIdentity, "EVENT: Social bind request from " + sourceIdentity, receiverIdentity);
	}

	@Override
	public RequestSocialBindEvent.SocialBindResponseEvent createResponse(final EventResult eventResult, final Void result) {
		return new RequestSocialBindEvent.SocialBindResponseEvent(eventResult, this, result, getSourceIdentity());
	}

	@Override
	public RequestSocialBindEvent.SocialBindResponseEvent processEvent() throws
			BadParamsException, HttpResponseException, IOException, JSONException {
		URL url;
		try {
			url = getEventData().getURL();
			// the query carries the social tokens, so only the address without it is logged
			LogHelper.debug(url.getProtocol() + "://" + url.getHost() + url.getPath());
		} catch (MalformedURLException mue) {
			// A URL that java.net.URL rejects becomes a BadParamsException.
			throw new BadParamsException();
		}

		final String socialBindResponse = NetworkUtils.getStringFromServer(url);

		final RequestSocialBindEvent.SocialBindResponseEvent socialBindResponseEvent;
		if (socialBindResponse != null && !TextUtils.isEmpty(socialBindResponse)) {
			// isBindStatusOk throws JSONException on a body that is not a JSON object, which ends
			// processEvent without a response.
			if (!(isBindStatusOk(socialBindResponse))) {
				socialBindResponseEvent = createResponse(EventResult.FAILURE_OF_EXECUTION, null);

				socialBindResponseEvent.appendMessage(NetworkUtils.parseErrorMessage(socialBindResponse));

				// The check runs after parseErrorMessage has been appended, so the fallback is
				// added only when the parsed text left the message empty.
				if (TextUtils.isEmpty(socialBindResponseEvent.getMessage())) {
					socialBindResponseEvent.appendMessage("Произошла ошибка");
				}
			} else {
				socialBindResponseEvent = createResponse(EventResult.SUCCESS_PLAIN, null);
			}
		} else {
			socialBindResponseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
		}
		return socialBindResponseEvent;
	}

	/**
	 * Only the lowercase "status" key is read, and its value is matched case-insensitively against
	 * "ok"; for example {"status":"Ok"} gives true, and a body with "errorMsg", "error" or neither
	 * gives false.
	 */
	private Boolean isBindStatusOk(String socialBindResponse) throws JSONException {
		final JSONObject rootObject = new JSONObject(socialBindResponse);
		if (rootObject.has("status") && rootObject.get("status")
												  .toString()
												  .toLowerCase(Locale.ENGLISH)
												  .equals("ok")) {
			return true;
		} else if (rootObject.has("errorMsg") || rootObject.has("error")) {
			return false;
		} else {
			return false;
		}
	}

	public static class SocialBindParams extends SessionIdParams implements NetworkGetParams {
		protected final String          token;
		/**
		 * Both fields are final and are set only by the constructor.
		 */
		protected final SocialNetwork socialNetwork;

		public SocialBindParams(String sessionId, String token, SocialNetwork socialNetwork) {
			super(sessionId);
			this.token = token;
			this.socialNetwork = socialNetwork;
		}

		@Override
		public URL getURL() throws MalformedURLException {
			final Uri.Builder builder = RalvaFenApi.getSocialBindBuilder();
			builder.appendEncodedPath("");
			builder.appendQueryParameter("md5", getSessionId())
				   .appendQueryParameter("token", token)
				   .appendQueryParameter("soctype", socialNetwork.toString());

			// The hook runs after the base keys, so any extra keys come last in the query string.
			appendExtraData(builder);

			return new URL(builder.build().toString());
		}

		/**
		 * Empty by default, so a plain bind sends only md5, token and soctype.
		 */
		protected void appendExtraData(Uri.Builder builder) {}
	}

	public static class SocialBindResponseEvent extends BasicResponseEvent<Void> {

		SocialBindResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Void response, String receiverIdentity) {
			super(eventResult, request, response, receiverIdentity,
				  "EVENT: Social bind response for " + receiverIdentity);
		}

	}

	/**
	 * The caller still supplies the network, so this class adds the secret without fixing which
	 * network is named.
	 */
	public static class TwitterSocialBindParams extends RequestSocialBindEvent.SocialBindParams {
		protected final String tokenSecret;

		public TwitterSocialBindParams(String sessionId, String token, String tokenSecret, SocialNetwork socialNetwork	) {
			super(sessionId, token, socialNetwork);
			this.tokenSecret = tokenSecret;
		}

		@Override
		protected void appendExtraData(Uri.Builder builder) {
			// Adds token_secret next to the token, both percent-encoded by Uri.Builder.
			builder.appendQueryParameter("token_secret", tokenSecret);
		}
	}
}
