package com.ralvafen.android.events.requests.authorization;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.events.requests.common.SocialNetwork;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Common query for binding a network: the session id as md5, the token, and soctype from
 * socialNetwork.toString(), so socialNetwork must not be null.
 */
public class RequestSocialBindEvent$SocialBindParams extends SessionIdParams implements NetworkGetParams {
	protected final String          token;
	protected final SocialNetwork socialNetwork;

	public RequestSocialBindEvent$SocialBindParams(String sessionId, String token, SocialNetwork socialNetwork) {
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

		// Runs last so subclass fields follow the common ones. The base adds nothing.
		appendExtraData(builder);

		return new URL(builder.build().toString());
	}

	protected void appendExtraData(Uri.Builder builder) {}
}
