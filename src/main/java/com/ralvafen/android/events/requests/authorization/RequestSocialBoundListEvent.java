/*
 * Asks the server which social networks are bound to the session and returns them as a map.
 * SocialBoundParams builds a GET URL that holds only the session id. processEvent fetches that URL
 * and, on a non-empty body, parses the "binded" array into a map of names to true. No status field
 * is checked, so any parsable JSON reply counts as SUCCESS_PLAIN, even when the map comes back
 * null.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSocialBoundListEvent
		extends BasicRequestEvent<RequestSocialBoundListEvent.SocialBoundParams, RequestSocialBoundListEvent.SocialBoundResponseEvent, Map<String, Boolean>> {
	private static final String TAG = RequestSocialBoundListEvent.class.getSimpleName();

	public RequestSocialBoundListEvent(Context context, RequestSocialBoundListEvent.SocialBoundParams params, String sourceIdentity, String receiverIdentity) {
		super(context, params, sourceIdentity, "EVENT: Social bound request from " + sourceIdentity, receiverIdentity);
	}

	@Override
	public RequestSocialBoundListEvent.SocialBoundResponseEvent createResponse(final EventResult eventResult,
			final Map<String, Boolean> result) {
		return new RequestSocialBoundListEvent.SocialBoundResponseEvent(eventResult, this, result, getSourceIdentity());
	}

	@Override
	public RequestSocialBoundListEvent.SocialBoundResponseEvent processEvent() throws
			BadParamsException, HttpResponseException, IOException, JSONException {
		URL url;
		try {
			url = getEventData().getURL();
			// The full URL, session id included, goes to the debug log.
			LogHelper.debug(url.toString());
		} catch (MalformedURLException mue) {
			// A URL that java.net.URL rejects becomes a BadParamsException.
			throw new BadParamsException();
		}

		final String socialBoundResponse = NetworkUtils.getStringFromServer(url);

		final RequestSocialBoundListEvent.SocialBoundResponseEvent socialBoundResponseEvent;
		if (socialBoundResponse != null && !TextUtils.isEmpty(socialBoundResponse)) {
			// A body that is not a JSON object throws JSONException here, and a reply without a
			// "binded" array yields a null map that is still sent with SUCCESS_PLAIN.
			final Map<String, Boolean> result = parseBoundNetworks(socialBoundResponse);
			socialBoundResponseEvent = createResponse(EventResult.SUCCESS_PLAIN, result);
		} else {
			socialBoundResponseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
		}
		return socialBoundResponseEvent;
	}

	/**
	 * Builds the map by putting true under each name in the array; for example
	 * {"binded":["a","b"]} gives {a=true, b=true}, an empty array gives an empty map, and a
	 * missing key or a non-array value gives null. A name that appears twice collapses into one
	 * entry.
	 */
	private Map<String, Boolean> parseBoundNetworks(String socialBoundResponse) throws JSONException {
		final JSONObject jsonObject = new JSONObject(socialBoundResponse);
		Map<String, Boolean> socialBoundSet = null;
		if (jsonObject.has("binded")) {
			final Object boundData = jsonObject.get("binded");
			if (boundData instanceof JSONArray) {
				// This reads the same value that passed the instanceof check, now typed as a
				// JSONArray.
				final JSONArray boundArray = jsonObject.getJSONArray("binded");
				socialBoundSet = new HashMap<String, Boolean>();
				for (int i = 0; i < boundArray.length(); i++) {
					final String netName = boundArray.getString(i);
					socialBoundSet.put(netName, true);
				}
			}
		}
		return socialBoundSet;
	}

	public static class SocialBoundParams extends SessionIdParams implements NetworkGetParams {

		public SocialBoundParams(String sessionID) {
			super(sessionID);
		}

		@Override
		public URL getURL() throws MalformedURLException {
			final Uri.Builder builder = RalvaFenApi.getSocialBoundBuilder();
			builder.appendEncodedPath("");
			// The session id is the only query parameter, placed after the trailing slash that the
			// empty segment adds.
			builder.appendQueryParameter("md5", getSessionId());

			return new URL(builder.build().toString());
		}
	}

	public static class SocialBoundResponseEvent extends BasicResponseEvent<Map<String, Boolean>> {

		/**
		 * The map is handed to the base event as is, so its null-or-map meaning from
		 * parseBoundNetworks reaches the receiver unchanged.
		 */
		SocialBoundResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Map<String, Boolean> response, String receiverIdentity) {
			super(eventResult, request, response, receiverIdentity,
				  "EVENT: Social bound response for " + receiverIdentity);
		}

	}
}
