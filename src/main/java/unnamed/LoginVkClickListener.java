/*
 * Starts the VK SDK's OAuth activity for a result with request code 1002, asking for the email
 * scope with revoke set. The client id is parsed from the vk_app_id string, so a non-numeric value
 * throws NumberFormatException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.vk.sdk.VKOpenAuthActivity;
import com.ralvafen.android.R;
import com.ralvafen.android.ui.login.LoginFragment;

public class LoginVkClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginVkClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(),
				VKOpenAuthActivity.class);
		i.putExtra("client_id",
				Integer.valueOf(fragment.getString(R.string.vk_app_id)));
		i.putExtra("scope", "email");
		i.putExtra("revoke", true);
		fragment.startActivityForResult(i, 1002);
	}
}
