/*
 * After a haptic tap, opens RegistrationFragment inside SingleFragmentPortraitActivity with no
 * extra arguments. The result comes back under LoginFragment.REQUEST_REGISTRATION_CODE, so the
 * fragment's result handling must match that code.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.registration.RegistrationFragment;

public class LoginRegisterClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginRegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
		fragment.startComponentForResult(
				SingleFragmentPortraitActivity.class,
				LoginFragment.REQUEST_REGISTRATION_CODE,
				SingleFragmentPortraitActivity.createArguments(
						RegistrationFragment.class, null));
	}

}
