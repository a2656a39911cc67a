/*
 * Starts binding or unbinding the Facebook account from the profile screen, choosing by the
 * fragment's map of linked social networks. Both paths go through the fragment's confirmation
 * dialog. Binding passes an intent for the Facebook helper activity with 1001 as an Integer.
 * Unbinding passes an unbind request built by SocialAuthUtils with 1001 as a String.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralvafen.android.R;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment.ProfileViewHolderExtension;
import com.ralvafen.android.ui.socialauth.AuthFBHelperActivity;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;

public class FacebookBindClickListener implements View.OnClickListener {

    final ProfileViewHolderExtension extension;

    public FacebookBindClickListener(ProfileViewHolderExtension holderExtension) {
        extension = holderExtension;
    }

    @Override
    public void onClick(View v) {
        // Linked only when the map exists, holds an entry under FACEBOOK's toString() key, and
        // that entry is true. For example, a null map, a missing key and a false entry all lead to
        // the bind dialog. The middle null check keeps the final unboxing of the Boolean from
        // throwing.
        boolean isFacebookLinked =
                ProfileFragment.getSocialLoginStates(extension.fragment) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.FACEBOOK.toString()) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.FACEBOOK.toString());
        if (!isFacebookLinked) {
            Intent intent = new Intent(extension.fragment.getActivity(), AuthFBHelperActivity.class);
            extension.fragment
                    .showConfirmationDialog(extension.fragment, R.string.bind_network_question, intent,
                                             Integer.valueOf(1001));
        } else
            extension.fragment
                    .showConfirmationDialog(extension.fragment, R.string.unbind_network_question,
                                             SocialAuthUtils
                                                     .getSocialUnbindRequest(extension.fragment
                                                                                     .getActivity(),
                                                                             extension.fragment,
                                                                             SocialNetwork.FACEBOOK),
                                             String.valueOf(1001));
    }
}
