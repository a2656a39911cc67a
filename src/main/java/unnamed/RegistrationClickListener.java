/*
 * Checks the registration form on click and, if every check passes, sends a registration request
 * through the fragment's events extension. RegistrationResponseExtension handles the reply. The
 * checks run in order and stop at the first failure, each showing a short toast.
 */
package unnamed;

import com.ralvafen.android.R;
import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.events.requests.authorization.RequestRegistrationEvent;
import com.ralvafen.android.ui.registration.RegistrationFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;

public class RegistrationClickListener implements View.OnClickListener {
	final RegistrationFragment fragment;

	public RegistrationClickListener(RegistrationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// All five fields must be non-empty. A blank field, whichever one it is, gives the same
		// general message.
		if (!Utils.checkTextViewNotEmpty(fragment.nameField) ||
			!Utils.checkTextViewNotEmpty(fragment.emailField) ||
			!Utils.checkTextViewNotEmpty(fragment.phoneField) ||
			!Utils.checkTextViewNotEmpty(fragment.passwordField) ||
			!Utils.checkTextViewNotEmpty(fragment.confirmPasswordField)) {
			ToasterUtils.showToast(fragment.getActivity(), R.string.error_registration_data_empty, Toast.LENGTH_SHORT);
			return;
		}

		// Email and phone are compared untrimmed and case-sensitively, so "a@b" against "a@b "
		// passes this check.
		if (fragment.emailField.getText().toString().equals(fragment.phoneField.getText().toString())) {
			ToasterUtils.showToast(fragment.getActivity(), R.string.error_email_phone_equals, Toast.LENGTH_SHORT);
			return;
		}

		// Passwords are compared after trimming, so "abc " and "abc" match. The trimmed password
		// is also the one sent.
		if (!fragment.passwordField.getText().toString().trim().equals(fragment.confirmPasswordField.getText().toString().trim())) {
			ToasterUtils.showToast(fragment.getActivity(), R.string.error_passwords_not_equal, Toast.LENGTH_SHORT);
			return;
		}

		// The request carries a fresh MD5 nonce and a text label. It also carries the fragment's
		// object tag as its target, which is what the response handler matches on.
		RegistrationFragment.getEventsExtension(fragment).sendEvent(new RequestRegistrationEvent(fragment.getActivity(), new RequestRegistrationEvent.RegistrationParams(
			NetworkUtils.generateMD5Nonce(),
			fragment.nameField.getText().toString().trim(),
			fragment.passwordField.getText().toString().trim(),
			fragment.emailField.getText().toString(),
			fragment.nameField.getText().toString().trim(),
			true
		), fragment.getObjectTag(), "register new user"));
	}

}
