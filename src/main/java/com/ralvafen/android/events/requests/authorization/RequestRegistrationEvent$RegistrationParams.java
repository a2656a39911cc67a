package com.ralvafen.android.events.requests.authorization;

import android.net.Uri;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;

import events.commonparams.SessionIdParams;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Carries the registration form. Every field, the password included, goes into the query string of
 * a GET request.
 */
public class RequestRegistrationEvent$RegistrationParams extends SessionIdParams implements NetworkGetParams {
	public String login;
	public String password;
	public String email;
	public String name;
	public Boolean agree;

	public RequestRegistrationEvent$RegistrationParams(final String sessionID, final String login, final String password, final String email,
							  final String name, final boolean agree) {
		super(sessionID);
		this.login = login;
		this.password = password;
		this.email = email;
		this.name = name;
		this.agree = agree;
	}

	@Override
	public URL getURL() throws MalformedURLException {
		final Uri.Builder builder = RalvaFenApi.getRegistrationBuilder();
		// Appending an empty segment gives the path a trailing slash when it has none, so
		// /register becomes /register/ before the query.
		builder.appendEncodedPath("");
		builder.appendQueryParameter("md5", getSessionId())
			   .appendQueryParameter("login", login)
			   .appendQueryParameter("password", password)
			   .appendQueryParameter("email", email)
			   .appendQueryParameter("name", name)
			   .appendQueryParameter("agree", String.valueOf(agree));
		return new URL(builder.build().toString());
	}
}
