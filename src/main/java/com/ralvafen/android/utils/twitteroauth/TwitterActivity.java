/*
 * Finishes a Twitter sign-in by starting a TwitterTokenTask as soon as the activity is created.
 * When the launching intent carries a callback URI, the task gets the verifier taken from that
 * URI. logoutFromTwitter undoes a sign-in by blanking the stored token preferences and replacing
 * the shared TwitterUtil instance.
 */
package com.ralvafen.android.utils.twitteroauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.ralvafen.android.R;

import unnamed.TwitterTokenTask;

public class TwitterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, or the progress spinner
		// cannot be shown.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);
		setProgressBarIndeterminateVisibility(Boolean.TRUE);
		executeTokenRequest();
	}

	private void executeTokenRequest() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
			// Yields null when the callback URI lacks the verifier parameter; a missing URI or any
			// other URI sends an empty string instead.
			String verifier = uri.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
			new TwitterTokenTask(this).execute(verifier);
		} else {
			new TwitterTokenTask(this).execute("");
		}
	}

	public static void logoutFromTwitter(Context c) {
		// Clear the shared preferences
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext()).edit();
		e.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
		e.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
		e.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false);
		e.commit();
		TwitterUtil.getInstance().reset();
	}

	public static class TwitterAuthMarker {

	}
}
