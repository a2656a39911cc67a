/*
 * Fetches a Google OAuth token on a background thread for the account name given to execute() and
 * hands it to the profile fragment to bind Google+. Progress is shown before the fetch and hidden
 * after it. The fragment's Google API client is reset once the fetch ends.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;

import java.io.IOException;

public class ProfileGoogleTokenTask extends AsyncTask<String, Void, String> {

    final ProfileFragment fragment;

    private ProfileGoogleTokenTask(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    public ProfileGoogleTokenTask(ProfileFragment profileFragment, ProfileEventHandler profileEventHandler) {
        this(profileFragment);
    }

    @Override
    protected void onPreExecute() {
        ProfileFragment.showProgressFor(fragment);
    }

    @Override
    protected String doInBackground(String... strings) {
        return fetchToken(strings);
    }

    @Override
    protected void onPostExecute(String token) {
        onTokenReceived(token);
    }

    protected String fetchToken(String... strings) {
        String token = null;
        // The account name must be the first execute() argument; an empty argument array throws
        // here.
        String accountName = strings[0];
        try {
            // Auth exceptions leave the token null; a recoverable one starts the consent screen,
            // and a null token is still passed to bindSocialAccount, whose refusal is shown.
            token = GoogleAuthUtil
                    .getToken(fragment.getActivity(), accountName, "oauth2: https://www.googleapis.com/auth/plus.login");
        } catch (IOException transientEx) {
			/* Network or server error */
        } catch (UserRecoverableAuthException e) {
            // The recovery intent is launched from the fragment's activity, and the token stays
            // null for this run.
            fragment.getActivity().startActivity(e.getIntent());
        } catch (GoogleAuthException authEx) {}
        // Runs after every outcome, success or failure, clearing the default account and
        // disconnecting so the next link attempt starts with a fresh account choice.
        if (fragment.googleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(fragment.googleApiClient);
            fragment.googleApiClient.disconnect();
        }
        return token;
    }

    protected void onTokenReceived(String token) {
        super.onPostExecute(token);
        ProfileFragment.hideProgressFor(fragment);
        // Google binds with a token only, so the second credential is passed as null.
        ProfileFragment.bindSocialAccount(fragment, SocialNetwork.GOOGLE_PLUS, token, null);
    }
}
