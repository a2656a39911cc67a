/*
 * Starts linking or unlinking the Twitter account from the profile screen, choosing by the
 * fragment's map of linked networks. When the account is not linked, OAuth credentials saved in
 * the default shared preferences are reused: a full pair binds at once, otherwise a confirmation
 * dialog leads to the Twitter OAuth intent. When the account is linked, an unbind request goes
 * through the same confirmation dialog, keyed by the String 1003.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.ralvafen.android.R;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment.ProfileViewHolderExtension;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;
import com.ralvafen.android.ui.socialauth.TwitterAuthenticateTask;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;

public class TwitterBindClickListener implements View.OnClickListener {
    final ProfileViewHolderExtension extension;

    public TwitterBindClickListener(ProfileViewHolderExtension profileViewHolderExtension) {
        extension = profileViewHolderExtension;
    }

    @Override
    public void onClick(View v) {
        // Linked only when the map is present and holds a true entry under TWITTER's toString()
        // key; a null map or a missing entry counts as unlinked.
        boolean isTwitterLinked =
                ProfileFragment.getSocialLoginStates(extension.fragment) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.TWITTER.toString()) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.TWITTER.toString());
        // With saved credentials, binding skips the dialog and calls bindSocialAccount at once.
        if (!isTwitterLinked) {
            SharedPreferences preferences;
            preferences =
                    PreferenceManager
                            .getDefaultSharedPreferences(extension.fragment.getActivity().getApplicationContext());
            // Absent preferences read as empty strings, which the check below treats as missing
            // credentials.
            String oauthTwitterToken =
                    preferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
            String oauthTwitterTokenSecret = preferences
                    .getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
            // Both the token and the secret must be non-empty; a saved token with an empty secret
            // still goes through the sign-in dialog. The dialog gets the intent with
            // TwitterAuthenticateTask.REQUEST_TW_AUTH as its Integer request code. After sign-in,
            // ProfileEventHandler reads the same two preferences when the Twitter marker event
            // arrives.
            if (TextUtils.isEmpty(oauthTwitterToken) || TextUtils.isEmpty(oauthTwitterTokenSecret)) {
                Intent intent = new Intent("com.ralvafen.twitter.oauth");
                extension.fragment
                        .showConfirmationDialog(extension.fragment, R.string.bind_network_question,
                                                 intent, Integer.valueOf(TwitterAuthenticateTask.REQUEST_TW_AUTH));
            } else
                ProfileFragment.bindSocialAccount(extension.fragment, SocialNetwork.TWITTER,
                                                   oauthTwitterToken, oauthTwitterTokenSecret);
        } else
            extension.fragment
                    .showConfirmationDialog(extension.fragment, R.string.unbind_network_question,
                                             SocialAuthUtils
                                                     .getSocialUnbindRequest(extension.fragment
                                                                                     .getActivity(),
                                                                             extension.fragment,
                                                                             SocialNetwork.TWITTER),
                                             String.valueOf(1003));
    }
}
