/*
 * Starts linking or unlinking the Google+ account from the profile screen, choosing by the
 * fragment's map of linked networks. Linking goes through the fragment's Google API client
 * connection. Unlinking shows the fragment's confirmation dialog with an unbind request from
 * SocialAuthUtils.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.plus.Plus;
import com.ralvafen.android.R;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment.ProfileViewHolderExtension;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;

public class GooglePlusBindClickListener implements View.OnClickListener {

    final ProfileViewHolderExtension extension;

    public GooglePlusBindClickListener(ProfileViewHolderExtension profileViewHolderExtension) {
        extension = profileViewHolderExtension;
    }

    @Override
    public void onClick(View v) {
        // True only when the map exists and holds a true entry under GOOGLE_PLUS's toString() key;
        // a null map or a missing entry counts as not linked, and the middle check keeps unboxing
        // from throwing.
        boolean isGooglePlusLinked =
                ProfileFragment.getSocialLoginStates(extension.fragment) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.GOOGLE_PLUS.toString()) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.GOOGLE_PLUS.toString());
        // When linked, the unbind dialog is keyed by the String form of GOOGLE_PLUS's ordinal
        // rather than a fixed number.
        if (!isGooglePlusLinked) {
            // An already connected client is first cleared of its default account and
            // disconnected, so the connect started next does not reuse the previous account
            // choice.
            if (!extension.fragment.googleApiClient.isConnected())
                ProfileFragment.startGooglePlusConnect(extension.fragment);
            else {
                Plus.AccountApi.clearDefaultAccount(extension.fragment.googleApiClient);
                extension.fragment.googleApiClient.disconnect();
                ProfileFragment.startGooglePlusConnect(extension.fragment);
            }
        } else
            extension.fragment.showConfirmationDialog(extension.fragment, R.string.unbind_network_question,
                                                       SocialAuthUtils
                                                               .getSocialUnbindRequest(extension.fragment
                                                                                               .getActivity(),
                                                                                       extension.fragment,
                                                                                       SocialNetwork.GOOGLE_PLUS),
                                                       String.valueOf(SocialNetwork.GOOGLE_PLUS.ordinal()));
    }
}
