package com.ralvafen.android.events.requests.authorization;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The bound list needs only the session id, sent as md5.
 */
public class RequestSocialBoundListEvent$SocialBoundParams extends SessionIdParams implements NetworkGetParams {

	public RequestSocialBoundListEvent$SocialBoundParams(String sessionID) {
		super(sessionID);
	}

	@Override
	public URL getURL() throws MalformedURLException {
		final Uri.Builder builder = RalvaFenApi.getSocialBoundBuilder();
		// Adds a trailing slash to the path when it has none.
		builder.appendEncodedPath("");
		builder.appendQueryParameter("md5", getSessionId());

		return new URL(builder.build().toString());
	}
}
