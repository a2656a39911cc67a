/*
 * Builds and sends the app's social-network account requests and starts Twitter OAuth. Bind and
 * login requests are wrapped in events that carry a fresh MD5 nonce and the caller's object tag,
 * then sent through the given EventsExtension; unbind requests are only built and returned. A
 * non-null secret selects the Twitter parameter classes, and then the stored Twitter token, secret
 * and logged-in flag are wiped right after the event is built. startTwitterOAuth reads that same
 * flag to choose between fetching a request token and opening TwitterActivity.
 */
package com.ralvafen.android.ui.socialauth;

import static com.ralvafen.android.utils.network.NetworkUtils.generateMD5Nonce;
import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN;
import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN;
import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvafen.android.events.requests.authorization.RequestSocialBindEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialBindEvent.SocialBindParams;
import com.ralvafen.android.events.requests.authorization.RequestSocialBindEvent.TwitterSocialBindParams;
import com.ralvafen.android.events.requests.authorization.RequestSocialLoginEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialLoginEvent.SocialLoginParams;
import com.ralvafen.android.events.requests.authorization.RequestSocialLoginEvent.TwitterSocialLoginParams;
import com.ralvafen.android.events.requests.authorization.RequestSocialUnbindEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialUnbindEvent.SocialUnbindParams;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity;
import com.ralvafen.android.utils.twitteroauth.TwitterUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SocialAuthUtils {

	private SocialAuthUtils() {}

	/**
	 * The lazy group stops at the first '&', so a token that is the last parameter with no '&'
	 * after it does not match.
	 */
	private static final Pattern accessTokenPattern = Pattern
			.compile("access_token=(.*?)&");

	private static final Pattern emailPattern = Pattern
			.compile("email=(.*?)$");

	/**
	 * Returns the first access_token value in the url, or null if there is none. For example,
	 * "#access_token=abc&expires_in=0" yields "abc".
	 */
	public static String exciseVkontakteToken(String url) {
		Matcher matcher = accessTokenPattern.matcher(url);
		if (matcher.find()) {
			return matcher.group(1);
		}

		return null;
	}

	public static String exciseVkontakteEmail(String url) {
		Matcher matcher = emailPattern.matcher(url);
		if (matcher.find()) {
			return matcher.group(1);
		}

		return null;
	}

	/**
	 * Only builds the event with a new nonce; the caller must send it.
	 */
	public static RequestSocialUnbindEvent getSocialUnbindRequest(Context context,
			Tagged objectTagged, SocialNetwork network) {

		return new RequestSocialUnbindEvent(
				context,
				new SocialUnbindParams(generateMD5Nonce(), network),
				objectTagged.getObjectTag(), "social unbind");
	}

	public static void sendSocialBindRequest(EventsExtension eventsExtension,
			Context context,Tagged objectTagged, SocialNetwork network, String token, String secret) {

		RequestSocialBindEvent requestEvent;
		// A null secret means a token-only network. Any secret means Twitter, whose params carry
		// both token and secret.
		if (secret == null) {
			requestEvent = new RequestSocialBindEvent(
					context,
					new SocialBindParams(generateMD5Nonce(), token, network),
					objectTagged.getObjectTag(), "social bind");
		} else {
			requestEvent = new RequestSocialBindEvent(
					context,
					new TwitterSocialBindParams(generateMD5Nonce(), token, secret,
							network),
					objectTagged.getObjectTag(), "social bind twitter");
			// Runs after the params already hold token and secret, so wiping the stored copies
			// does not change this request.
			clearTwitterPreferences(context);
		}

		eventsExtension.sendEvent(requestEvent);
	}

	public static void sendSocialAuthRequest(EventsExtension eventsExtension,
			Context context,Tagged objectTagged, SocialNetwork network, String token, String secret, String email, Integer suppressToken) {

		RequestSocialLoginEvent requestEvent;
		if (secret == null) {
			// The email is passed through unchanged, and the last params argument is always 1.
			requestEvent = new RequestSocialLoginEvent(
					context,
					new SocialLoginParams(generateMD5Nonce(), token,
							network, email, 1),
					objectTagged.getObjectTag(), "social login");
		} else {
			requestEvent = new RequestSocialLoginEvent(
					context,
					new TwitterSocialLoginParams(generateMD5Nonce(), token,
							secret, network, email, 1),
					objectTagged.getObjectTag(), "social login");
			clearTwitterPreferences(context);
		}

		eventsExtension.sendEvent(requestEvent);
	}

	private static void clearTwitterPreferences(Context context) {
		// A null context skips the whole reset, leaving the preferences and TwitterUtil untouched.
		if (context != null) {
			Context appContext = context.getApplicationContext();
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PREFERENCE_TWITTER_OAUTH_TOKEN, "");
			editor.putString(PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
			editor.putBoolean(PREFERENCE_TWITTER_IS_LOGGED_IN, false);
			// commit writes synchronously, so the flag is already false when TwitterUtil is reset
			// and when startTwitterOAuth next reads it.
			editor.commit();

			TwitterUtil.getInstance().reset();
		}
	}

	public static void startTwitterOAuth(Activity activity, SharedPreferences preferences) {
		// If either argument is null, nothing is started.
		if (activity != null && preferences != null) {
			// if not logged in yet, launch the request token task;
			// otherwise open the Twitter activity directly
			boolean isLoggedIn = preferences.getBoolean(PREFERENCE_TWITTER_IS_LOGGED_IN, false);
			if(!isLoggedIn)
			{
				// The one-argument constructor leaves web-view mode off, so the token's
				// authentication URL opens in a browser.
				TwitterAuthenticateTask authTask = new TwitterAuthenticateTask(activity);
				authTask.execute();
			}else
			{
				activity.startActivityForResult(new Intent(activity, TwitterActivity.class), TwitterAuthenticateTask.REQUEST_TW_AUTH);
			}
		}
	}
}
