/*
 * Handles the login button. After a haptic tap it checks that both fields exist and contain
 * non-blank text. It then sends a RequestLoginEvent through the fragment's events extension, with
 * a fresh MD5 nonce, the trimmed login and password, and the fragment's tag so the response comes
 * back to it. Otherwise a short toast asks for both values.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.events.requests.authorization.RequestLoginEvent;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;

public class LoginButtonClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginButtonClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

		if (fragment.loginField != null && fragment.passwordField != null
				&& !Utils.isEmptyTrimmed(fragment.loginField.getText())
				&& !Utils.isEmptyTrimmed(fragment.passwordField.getText())) {
			LoginFragment.getEventsExtension(fragment).sendEvent(
					new RequestLoginEvent(fragment.getActivity(),
							new RequestLoginEvent.LoginParams(NetworkUtils.generateMD5Nonce(),
									fragment.loginField.getText().toString().trim(),
									fragment.passwordField.getText().toString().trim()),
							fragment.getObjectTag(), "login"));
			// Disabled so a second request cannot be sent while one is pending. LoginEventHandler
			// enables the button again when the matching response arrives, on success and failure
			// alike.
			fragment.loginButton.setEnabled(false);
		} else {
			ToasterUtils.showToast(fragment.getActivity(), R.string.enter_login_and_password,
					Toast.LENGTH_SHORT);
		}
	}
}
