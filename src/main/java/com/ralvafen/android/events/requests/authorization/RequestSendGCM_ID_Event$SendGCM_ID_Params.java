package com.ralvafen.android.events.requests.authorization;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Query for the push registration: the session id as md5, the push id, and a device value that is
 * always 1.
 */
public class RequestSendGCM_ID_Event$SendGCM_ID_Params extends SessionIdParams implements NetworkGetParams {

	public String pushId;

	public RequestSendGCM_ID_Event$SendGCM_ID_Params(String sessionId, String pushId) {
		super(sessionId);
		this.pushId = pushId;
	}

	@Override
	public URL getURL() throws MalformedURLException {
		final Uri.Builder builder = RalvaFenApi.getPushBuilder();
		// Adds a trailing slash to the path when it has none.
		builder.appendEncodedPath("");
		builder.appendQueryParameter("md5", getSessionId());
		builder.appendQueryParameter("push_id", pushId);
		builder.appendQueryParameter("device", String.valueOf(1));

		return new URL(builder.build().toString());
	}
}
