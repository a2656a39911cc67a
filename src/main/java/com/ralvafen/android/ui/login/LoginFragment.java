/*
 * Presents a username/password login screen plus social sign-in through VKontakte, Facebook,
 * Twitter and Google+, and turns each provider's result into a social login request. onCreateView
 * inflates the views, prefills them from the last stored user and wires each button to its own
 * listener class. The Google API client is built in onActivityCreated but connects only through
 * connectGoogleApi. Once connected, the account name goes to GoogleTokenTask; a failure that has a
 * resolution launches a resolution activity, whose result returns through onActivityResult like
 * the other providers' results. Provider tokens are sent through sendSocialAuth, while
 * onPositiveClick resends a stored social login with an email typed into InputStringDialog.
 */
package com.ralvafen.android.ui.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.zaldano.android.base.title.ActionBarTitleSetter;
import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.zaldano.android.base.utils.TextResource;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.events.requests.authorization.RequestSocialLoginEvent;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.dialogs.InputStringDialog;
import com.ralvafen.android.ui.dialogs.interfaces.GenericDialogHandler;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;
import com.ralvafen.android.ui.socialauth.TwitterAuthenticateTask;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;

import unnamed.GoogleTokenTask;
import unnamed.LoginButtonClickListener;
import unnamed.LoginEventHandler;
import unnamed.LoginFacebookClickListener;
import unnamed.LoginGooglePlusClickListener;
import unnamed.LoginRegisterClickListener;
import unnamed.LoginTwitterClickListener;
import unnamed.LoginVkClickListener;

/**
 *
 * Login fragment
 */

public class LoginFragment extends ExtendableFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActionBarTitleSetter, Tagged,
        GenericDialogHandler<String> {
    /**
     * Request code for the registration screen; onActivityResult matches it with RESULT_OK and
     * reads the extras stored under REGISTER_DATA_LOGIN and REGISTER_DATA_PASSWORD.
     */
    public static final int REQUEST_REGISTRATION_CODE = 1337;
    public static final String REGISTER_DATA_PASSWORD = "register_password";
    public static final String REGISTER_DATA_LOGIN = "register_login";
    private static final String LOG_TAG = LoginFragment.class.getSimpleName();

    /**
     * View fields stay null until onCreateView has run.
     */
    public EditText loginField;
    public EditText passwordField;
    public Button loginButton;
    Button registerButton;
    ImageView vkontakteIcon;
    ImageView facebookIcon;
    ImageView twitterIcon;
    ImageView googleIcon;
    ProgressDialog progressDialog;

    /**
     * Built in onActivityCreated and null before it; onConnected uses it to read the account name.
     */
    public GoogleApiClient googleApiClient;
    ConnectionResult connectionResult;

    /**
     * Not set in the shown code; onPositiveClick needs it non-null and fills in a fresh session id
     * and the entered email before resending.
     */
    public RequestSocialLoginEvent.SocialLoginParams socialLoginParams = null;
    /**
     * Guard for sendSocialAuth: once true, later calls send nothing until something sets it back
     * to false.
     */
    public boolean socialAuthInProgress = false;
    public boolean retryLoginEnabled = false;
    public String accountName;

    /**
     * Created in the field initializer and registered in the instance initializer, which runs at
     * construction, before any lifecycle callback.
     */
    private EventsExtension eventsExtension = new LoginEventHandler(this, this);
    {
       registerExtension(eventsExtension);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only builds the client with the Plus API and its login and profile scopes; no connection
        // starts here.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        LogHelper.debugDumpBundle(LOG_TAG, connectionHint);
        // The signed-in account name is kept in accountName and passed to GoogleTokenTask, which
        // gets this fragment and a null second argument.
        accountName = Plus.AccountApi.getAccountName(googleApiClient);
        new GoogleTokenTask(this, null).execute(accountName);
    }


    @Override public void onConnectionSuspended(int cause) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The callback can arrive after the fragment is detached; without an activity neither the
        // dialog nor a resolution can be shown.
        if (getActivity() == null) return;
        hideProgressDialog();

        // Without a resolution only the dialog is hidden. With one, the resolution activity starts
        // under request code 53197, the same code onActivityResult checks before reconnecting; if
        // its intent cannot be sent, the connection is simply retried.
        if (!connectionResult.hasResolution()) return;
        try {
            connectionResult.startResolutionForResult(getActivity(),
                    53197);
        } catch (IntentSender.SendIntentException e) {
            connectGoogleApi();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the progress dialog if a connection attempt is still running, since onStop hid
        // it.
        if (googleApiClient != null && googleApiClient.isConnecting()) {
            showProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects on stop and hides the dialog so it does not outlive the visible screen.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        hideProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the root element are not applied
        // against the container.
        View result = inflater.inflate(R.layout.fragment_login, null);

        loginField = (EditText) result.findViewById(R.id.txt_login);
        passwordField = (EditText) result.findViewById(R.id.txt_password);

        loginButton = (Button) result.findViewById(R.id.btn_login);
        registerButton = (Button) result.findViewById(R.id.btn_register);
        vkontakteIcon = (ImageView) result.findViewById(R.id.ic_vkontakte);
        facebookIcon = (ImageView) result.findViewById(R.id.ic_facebook);
        twitterIcon = (ImageView) result.findViewById(R.id.ic_twitter);
        googleIcon = (ImageView) result.findViewById(R.id.ic_google_plus);
        setSocialButtonListeners();
        // A null last user leaves both fields empty; otherwise the stored login and password are
        // filled in.
        UserAccountInformation user = RalvaFenApplication
                .getLastUser(getActivity());
        if (user != null) {
            loginField.setText(user.getLogin());
            passwordField.setText(user.getPassword());
        }
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        registerButton.setOnClickListener(new LoginRegisterClickListener(this));
        return result;
    }

    private void setSocialButtonListeners() {

        facebookIcon.setOnClickListener(new LoginFacebookClickListener(this));
        vkontakteIcon.setOnClickListener(new LoginVkClickListener(this));
        twitterIcon.setOnClickListener(new LoginTwitterClickListener(this));
        googleIcon.setOnClickListener(new LoginGooglePlusClickListener(this));
    }

    /**
     * Starts the asynchronous connection; onConnected or onConnectionFailed follows, and the
     * dialog stays up until one of them hides it.
     */
    private void connectGoogleApi() {
        googleApiClient.connect();
        showProgressDialog();
    }

    /**
     * Calling this twice is harmless: a visible dialog is kept, and one that is not showing is
     * dropped before a new one is created.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            }
            hideProgressDialog();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        LogHelper.debug(LOG_TAG, "showing progress dialog");
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.dismiss();
            LogHelper.debug(LOG_TAG, "hiding progress dialog");
        }
        // The reference is always cleared, so the next show builds a fresh dialog.
        progressDialog = null;
    }

    private void sendSocialAuth(SocialNetwork socialNetwork,
            String accessToken, String accessTokenSecret, String accountEmail,
            Integer sessionID) {
        // The flag is set only after the request is sent, so any later provider result is dropped
        // while it stays true.
        if (!socialAuthInProgress) {
            SocialAuthUtils.sendSocialAuthRequest(eventsExtension, getActivity(), this,
                    socialNetwork, accessToken, accessTokenSecret, accountEmail,
                    sessionID);
            socialAuthInProgress = true;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Debug trace of every result; toStringSafe is applied to each part, including a possibly
        // null Intent.
        String message = TextUtils.concat("ON_ACTIVITY_RESULT request:",Utils.toStringSafe(requestCode)," result: ",
                Utils.toStringSafe(resultCode), " data:", Utils.toStringSafe(data)).toString();
        LogHelper.debug(LOG_TAG, message);

        // Google+ connection error resolved
        if (requestCode == 53197
                && resultCode == Activity.RESULT_OK) {
            // After the user resolves the Google error, the client reconnects unless it is already
            // connected.
            connectionResult = null;
            if (!googleApiClient.isConnected())
                connectGoogleApi();
        }

        // VKontakte auth
        if (requestCode == 1002
                && resultCode == Activity.RESULT_OK) {
            // VKontakte returns one string; if it contains "user_denied" nothing is sent,
            // otherwise SocialAuthUtils cuts the token and the email out of it.
            String vkData = data.getStringExtra("extra-token-data");
            if (!TextUtils.isEmpty(vkData) && getActivity() != null) {
                if (!vkData.contains("user_denied")) {
                    String vkonakteToken = SocialAuthUtils
                            .exciseVkontakteToken(vkData);
                    String userEmail = SocialAuthUtils
                            .exciseVkontakteEmail(vkData);
                    sendSocialAuth(SocialNetwork.VKONTAKTE, vkonakteToken,
                            null, userEmail, null);
                }
            }
        }

        // Facebook auth
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            // Only a non-empty token is sent, and only while an activity is attached.
            final String facebookToken = data.getStringExtra("token");
            if (!TextUtils.isEmpty(facebookToken) && getActivity() != null) {
                sendSocialAuth(SocialNetwork.FACEBOOK, facebookToken, null,
                        null, null);
            }
        }

        // Twitter auth
        if (requestCode == TwitterAuthenticateTask.REQUEST_TW_AUTH
                && resultCode == Activity.RESULT_OK) {
            // Twitter credentials come from default shared preferences rather than the intent;
            // missing keys give empty strings, which are still sent.
            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(getActivity()
                            .getApplicationContext());
            String token = preferences.getString(
                    ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
            String tokenSecret = preferences
                    .getString(
                            ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
                            "");
            sendSocialAuth(SocialNetwork.TWITTER, token, tokenSecret, null,
                    null);
        }

        if (requestCode == REQUEST_REGISTRATION_CODE
                && resultCode == Activity.RESULT_OK) {
            // Stores the registered credentials as both the current and the last user, then
            // finishes the hosting activity, leaving the login screen.
            UserAccountInformation user = new UserAccountInformation();
            user.setLogin(data.getStringExtra(REGISTER_DATA_LOGIN));
            user.setPassword(data.getStringExtra(REGISTER_DATA_PASSWORD));
            RalvaFenApplication.from(getActivity()).setCurrentUser(getActivity(),
                    user);
            RalvaFenApplication.setLastUser(getActivity(), user);
            getActivity().finish();
        }
    }

    @Override
    public TextResource getActionBarTitle(final Context context) {
        return new TextResource(R.string.login);
    }

    @Override
    public TextResource getActionBarSubtitle(final Context context) {
        // No subtitle is shown.
        return null;
    }

    @Override
    public String getObjectTag() {
        return LOG_TAG;
    }

    @Override
    public void onPositiveClick(String data) {
        LogHelper.debug(data);
        // Ignores a null email, missing params or a detached fragment. The event is sent straight
        // through the events extension, so socialAuthInProgress neither blocks nor changes this
        // retry.
        if (data == null || socialLoginParams == null || getActivity() == null) return;
        // Each retry gets a new MD5 nonce as its session id.
        socialLoginParams.setSessionId(NetworkUtils.generateMD5Nonce());
        socialLoginParams.setEmail(data);

        eventsExtension.sendEvent(new RequestSocialLoginEvent<>(getActivity(),
                socialLoginParams, getObjectTag(), "retry login"));
    }

    @Override
    public void onNegativeClick(String data) {
        // Only logs; nothing is sent on cancel.
        if (!TextUtils.isEmpty(data)) {
            LogHelper.debug(data);
        }
    }

    @Override
    public void showManagedDialog(Fragment targetFragment,
            Bundle dialogArguments) {
        // The dialog targets the given fragment with request code -1 and is shown under the tag
        // "InputStringDialog".
        final FragmentManager fm = getFragmentManager();
        final InputStringDialog inputStringDialog = new InputStringDialog();
        inputStringDialog.setTargetFragment(targetFragment, -1);
        inputStringDialog.setArguments(dialogArguments);
        inputStringDialog.show(fm, "InputStringDialog");
    }

    // Static accessors used by the listener, handler and task classes
    public static EventsExtension getEventsExtension(LoginFragment fragment) {
        return fragment.eventsExtension;
    }

    /**
     * Goes through sendSocialAuth, so the socialAuthInProgress guard still applies.
     */
    public static void sendSocialAuthFor(LoginFragment fragment, SocialNetwork socialNetwork, String accessToken, String accessTokenSecret, String accountEmail, Integer sessionID) {
        fragment.sendSocialAuth(socialNetwork, accessToken, accessTokenSecret, accountEmail, sessionID);
    }

    /**
     * Also shows the progress dialog, as connectGoogleApi does.
     */
    public static void connectGoogleApiFor(LoginFragment fragment) {
        fragment.connectGoogleApi();
    }

    public static void showProgressDialogFor(LoginFragment fragment) {
        fragment.showProgressDialog();
    }

    public static void hideProgressDialogFor(LoginFragment fragment) {
        fragment.hideProgressDialog();
    }
}
