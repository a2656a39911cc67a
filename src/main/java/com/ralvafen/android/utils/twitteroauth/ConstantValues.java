package com.ralvafen.android.utils.twitteroauth;

public final class ConstantValues {
	private ConstantValues() {}

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Twitter sends the user back here after sign-in; the manifest routes this scheme and host to
	 * TwitterActivity.
	 */
	public static final String TWITTER_CALLBACK_URL = "ralvafen-twitter-oauth://callback";
	public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	/**
	 * Keys in the default shared preferences.
	 */
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN = "twitter_oauth_token";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "twitter_oauth_token_secret";
	public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "twitter_is_logged_in";

	/**
	 * Intent extra holding the authentication URL that OAuthActivity opens.
	 */
	public static final String STRING_EXTRA_AUTHENCATION_URL = "authentication_url";
}
