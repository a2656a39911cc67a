/*
 * Starts a Twitter login from the token and secret saved in default shared preferences. When both
 * are non-empty, they go straight to LoginFragment's social auth. Otherwise retryLoginEnabled is
 * set and the OAuth flow starts. LoginEventHandler then sends the login with the token it finds in
 * preferences once the Twitter auth marker arrives.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;

public class LoginTwitterClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginTwitterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(
						fragment.getActivity().getApplicationContext());
		String token = preferences.getString(
				ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
		String tokenSecret = preferences.getString(
				ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
		// A missing value reads back as an empty string, so one missing value is enough to force
		// the OAuth flow.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
			LoginFragment.sendSocialAuthFor(fragment, SocialNetwork.TWITTER, token,
					tokenSecret, null, null);
		} else {
			fragment.retryLoginEnabled = true;
			SocialAuthUtils.startTwitterOAuth(fragment.getActivity(),
					preferences);
		}
	}
}
