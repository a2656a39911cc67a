/*
 * Handles, on the main thread, login outcomes for a LoginFragment. Password and social login
 * responses are used only when their target is the fragment's tag, and each one is then removed
 * from the sticky queue. A password login success stores the returned user. Every success then
 * sends the follow-up requests and finishes the activity. Social failures may show a toast or open
 * an email dialog. A Twitter auth marker triggers a Twitter login with the token kept in shared
 * preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.events.requests.RequestChangeSubscriptionStatusEvent;
import com.ralvafen.android.events.requests.authorization.RequestLoginEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent;
import com.ralvafen.android.events.requests.authorization.RequestSendGCM_ID_Event;
import com.ralvafen.android.events.requests.authorization.RequestSocialLoginEvent;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.dialogs.InputStringDialog;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.login.LoginFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity;

import de.greenrobot.event.EventBus;

public class LoginEventHandler extends EventsExtension {
	final LoginFragment fragment;

	public LoginEventHandler(LoginFragment fragment, Tagged identity) {
		super(identity);
		this.fragment = fragment;
	}

	public void onEventMainThread(RequestLoginEvent.LoginResponseEvent event) {
		// Responses addressed to another tag are ignored and stay sticky on the bus.
		if (event.getTargetIdentity().equals(fragment.getObjectTag())) {
			EventBus.getDefault().removeStickyEvent(event);
			if (event.isSuccessful()) {
				// The returned user becomes both the current and the last user before the
				// follow-up requests go out and the activity closes.
				RalvaFenApplication application = RalvaFenApplication
						.from(fragment.getActivity());
				application.setCurrentUser(fragment.getActivity(),
						event.getEventData());
				RalvaFenApplication.setLastUser(fragment.getActivity(),
						event.getEventData());

				sendPostLoginRequests(application);

				fragment.getActivity().finish();
			} else {
				if (event.getMessage() != null) {
					ToasterUtils.showToast(fragment.getActivity(),
							event.getMessage(), Toast.LENGTH_SHORT);
				}
			}
			// Runs on success and failure alike and undoes the disable done when the login button
			// was pressed. The null check covers a button that is not set.
			if (fragment.loginButton != null) {
				fragment.loginButton.setEnabled(true);
			}
		}
	}

	public void onEventMainThread(
			RequestSocialLoginEvent.SocialLoginResponseEvent event) {
		if (event.getTargetIdentity().equals(fragment.getObjectTag())) {
			EventBus.getDefault().removeStickyEvent(event);
			// The progress flag and the stored parameters are cleared on every matching response.
			// Only the NEED_EMAIL branch below puts the parameters back.
			fragment.socialAuthInProgress = false;
			fragment.socialLoginParams = null;

			if (event.isSuccessful()) {
				sendPostLoginRequests(RalvaFenApplication.from(fragment
						.getActivity()));
				fragment.getActivity().finish();
			} else {
				// The error kinds are checked independently, so one response can both show a toast
				// and open the email dialog.
				if (event.getErrors().contains(RequestSocialLoginEvent.SocialLoginError.OTHER)) {
					if (event.getMessage() != null) {
						ToasterUtils.showToast(fragment.getActivity(),
								event.getMessage(), Toast.LENGTH_SHORT);
					}
				}
				if (event.getErrors().contains(RequestSocialLoginEvent.SocialLoginError.NEED_EMAIL)) {
					// The parameters of the original request are stored back on the fragment
					// before the email dialog opens.
					fragment.socialLoginParams = ((RequestSocialLoginEvent.SocialLoginParams) event
							.getRequest().getEventData());

					// For Google+ with a non-empty account name, that name is passed as a third
					// dialog argument. Other networks, or an empty name, get only the title and
					// confirm strings.
					Bundle bundle = fragment.socialLoginParams
							.getSocialNetwork() == SocialNetwork.GOOGLE_PLUS
							&& !TextUtils.isEmpty(fragment.accountName) ? InputStringDialog
							.createArguments(
									R.string.registration_enter_email_title,
									R.string.registration_enter_email_confirm,
									fragment.accountName)
							: InputStringDialog.createArguments(
									R.string.registration_enter_email_title,
									R.string.registration_enter_email_confirm);
					fragment.showManagedDialog(fragment, bundle);
				}
				if (event.getErrors().contains(RequestSocialLoginEvent.SocialLoginError.NEED_AGREE)) {
					// nothing is done for NEED_AGREE
				}
			}
		}
	}

	/**
	 * The marker is removed from the sticky queue whether or not it is used. A login is sent only
	 * when retryLoginEnabled is set, as the Twitter button does when no token is stored. It uses
	 * the token and secret from default shared preferences, each of which falls back to an empty
	 * string.
	 */
	public void onEventMainThread(TwitterActivity.TwitterAuthMarker marker) {
		EventBus.getDefault().removeStickyEvent(marker);
		if (fragment.retryLoginEnabled) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(fragment.getActivity()
							.getApplicationContext());
			String token = preferences.getString(
					ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
			String tokenSecret = preferences.getString(
					ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
			LoginFragment.sendSocialAuthFor(fragment, SocialNetwork.TWITTER, token,
					tokenSecret, null, null);
		}
	}

	/**
	 * Shared follow-up after any successful login. It shows a success toast, then sends the GCM
	 * registration id, a profile request and the subscription status with the app's notification
	 * setting. Each request carries a fresh nonce and the fragment's tag.
	 */
	private void sendPostLoginRequests(RalvaFenApplication application) {
		ToasterUtils.showToast(fragment.getActivity(), R.string.login_success,
				Toast.LENGTH_SHORT);

		LoginFragment
				.getEventsExtension(fragment)
				.sendEvent(
						new RequestSendGCM_ID_Event(fragment.getActivity(),
								new RequestSendGCM_ID_Event.SendGCM_ID_Params(NetworkUtils
										.generateMD5Nonce(), HomeActivity
										.getRegistrationId(fragment
												.getActivity())), fragment
										.getObjectTag(),
								"send push_id to the server"));

		LoginFragment.getEventsExtension(fragment).sendEvent(
				new RequestProfileEvent(fragment.getActivity(),
						new RequestProfileEvent.ProfileParams(NetworkUtils.generateMD5Nonce()),
						fragment.getObjectTag(), "profile"));

		// Only the subscription request depends on a stored registration id. The GCM id request
		// above is sent even when that id is empty.
		if (!TextUtils.isEmpty(HomeActivity.getRegistrationId(fragment
				.getActivity()))) {
			LoginFragment.getEventsExtension(fragment).sendEvent(
					new RequestChangeSubscriptionStatusEvent(fragment
							.getActivity(),
							new RequestChangeSubscriptionStatusEvent.ChangeSubscriptionStatusParams(NetworkUtils
									.generateMD5Nonce(),
									HomeActivity.getRegistrationId(fragment
											.getActivity()), application
											.getNotificationsEnabled()),
							fragment.getObjectTag(),
							"change subscription status"));
		}
	}
}
