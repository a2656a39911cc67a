/*
 * Starts linking or unlinking the VK account from the profile screen, choosing by the fragment's
 * map of linked networks. Linking shows the fragment's confirmation dialog with an intent for the
 * VK SDK's OAuth activity and 1002 as an Integer. Unlinking shows the same dialog with an unbind
 * request from SocialAuthUtils and 1002 as a String.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.vk.sdk.VKOpenAuthActivity;
import com.ralvafen.android.R;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment.ProfileViewHolderExtension;
import com.ralvafen.android.ui.socialauth.SocialAuthUtils;

public class VkBindClickListener implements View.OnClickListener {

    final ProfileViewHolderExtension extension;

    public VkBindClickListener(ProfileViewHolderExtension profileViewHolderExtension) {
        extension = profileViewHolderExtension;
    }

    @Override
    public void onClick(View v) {
        // True only for a present map with a true entry under VKONTAKTE's toString() key; a null
        // map or a missing entry means not linked, and the middle check keeps unboxing from
        // throwing.
        boolean isVkontakteLinked =
                ProfileFragment.getSocialLoginStates(extension.fragment) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.VKONTAKTE.toString()) != null
                        && ProfileFragment.getSocialLoginStates(extension.fragment)
                        .get(SocialNetwork.VKONTAKTE.toString());
        if (!isVkontakteLinked) {
            Intent intent = new Intent(extension.fragment.getActivity(), VKOpenAuthActivity.class);
            // The app id string resource is parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException when the button is clicked.
            intent.putExtra("client_id",
                            Integer.valueOf(extension.fragment.getString(R.string.vkontakte_app_id)));
            intent.putExtra("scope", "email");
            intent.putExtra("revoke", true);
            extension.fragment
                    .showConfirmationDialog(extension.fragment, R.string.bind_network_question, intent,
                                             Integer.valueOf(1002));
        } else
            extension.fragment
                    .showConfirmationDialog(extension.fragment, R.string.unbind_network_question,
                                             SocialAuthUtils
                                                     .getSocialUnbindRequest(extension.fragment
                                                                                     .getActivity(),
                                                                             extension.fragment,
                                                                             SocialNetwork.VKONTAKTE),
                                             String.valueOf(1002));
    }
}
