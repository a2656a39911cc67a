/*
 * Fetches a Google OAuth token for the Google+ login scope off the main thread while the fragment
 * shows a progress dialog, then passes the token to LoginFragment's social-auth request.
 * fetchToken swallows IO and auth failures and leaves the token null. A recoverable auth failure
 * also starts the intent that the exception carries. After fetching, the fragment's Google API
 * client is cleared of its default account and disconnected if it is still connected.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.login.LoginFragment;

import java.io.IOException;

public class GoogleTokenTask extends AsyncTask<String, Void, String> {
	final LoginFragment fragment;

	private GoogleTokenTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public GoogleTokenTask(LoginFragment fragment, LoginEventHandler handler) {
		this(fragment);
	}

	protected void onPreExecute() {
		LoginFragment.showProgressDialogFor(this.fragment);
	}

	protected String doInBackground(String[] params) {
		return fetchToken(params);
	}

	protected void onPostExecute(String result) {
		onTokenReceived(result);
	}

	protected String fetchToken(String[] params) {
		String accountName = params[0];
		String token = null;
		try {
			// The scope string is passed to GoogleAuthUtil exactly as written, and the call
			// blocks, which is why it runs in doInBackground.
			token = GoogleAuthUtil.getToken(fragment.getActivity(),
					accountName, "oauth2: https://www.googleapis.com/auth/plus.login");
		} catch (IOException e) {
		} catch (UserRecoverableAuthException e) {
			fragment.getActivity().startActivity(e.getIntent());
		} catch (GoogleAuthException e) {
		}
		if (fragment.googleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(fragment.googleApiClient);
			fragment.googleApiClient.disconnect();
		}
		return token;
	}

	protected void onTokenReceived(String result) {
		super.onPostExecute(result);
		// A null token is still sent on after a failed fetch; only the progress dialog is hidden
		// first.
		LoginFragment.hideProgressDialogFor(fragment);
		LoginFragment.sendSocialAuthFor(fragment, SocialNetwork.GOOGLE_PLUS,
				result, null, null, null);
	}
}
