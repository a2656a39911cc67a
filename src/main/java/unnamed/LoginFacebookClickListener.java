/*
 * Starts AuthFBHelperActivity for a result with request code 1001, so the fragment's result
 * handling must recognise that code to get the outcome.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.ui.socialauth.AuthFBHelperActivity;

public class LoginFacebookClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginFacebookClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				AuthFBHelperActivity.class);
		fragment.startActivityForResult(intent, 1001);
	}
}
