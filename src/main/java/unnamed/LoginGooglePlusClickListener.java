/*
 * Starts a Google API connection for login. If the client is already connected, it first clears
 * the default account and disconnects, so every click begins a fresh connection without the
 * previous default account.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.plus.Plus;
import com.ralvafen.android.ui.login.LoginFragment;

public class LoginGooglePlusClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginGooglePlusClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (!fragment.googleApiClient.isConnected()) {
			LoginFragment.connectGoogleApiFor(fragment);
		} else {
			Plus.AccountApi.clearDefaultAccount(fragment.googleApiClient);
			fragment.googleApiClient.disconnect();
			LoginFragment.connectGoogleApiFor(fragment);
		}
	}
}
