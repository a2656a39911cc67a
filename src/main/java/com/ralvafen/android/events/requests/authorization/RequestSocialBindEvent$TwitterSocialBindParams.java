package com.ralvafen.android.events.requests.authorization;

import android.net.Uri;

import com.ralvafen.android.events.requests.common.SocialNetwork;

/**
 * Twitter binding also needs the token secret, sent as token_secret. The network type still comes
 * from the caller.
 */
public class RequestSocialBindEvent$TwitterSocialBindParams extends RequestSocialBindEvent$SocialBindParams {
	protected final String tokenSecret;

	public RequestSocialBindEvent$TwitterSocialBindParams(String sessionId, String token, String tokenSecret, SocialNetwork socialNetwork	) {
		super(sessionId, token, socialNetwork);
		this.tokenSecret = tokenSecret;
	}

	@Override
	protected void appendExtraData(Uri.Builder builder) {
		builder.appendQueryParameter("token_secret", tokenSecret);
	}
}
