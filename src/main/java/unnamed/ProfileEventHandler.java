/*
 * Receives the profile screen's network responses from EventBus on the main thread and applies
 * them to the fragment and to the app's stored current user. Each handler removes its event from
 * the sticky store so it is not delivered again. A saved profile triggers a fresh profile fetch. A
 * successful bind or unbind triggers a fresh bound-networks fetch, whose response refreshes the
 * fragment's linked-network map that the bind click listeners read. A Twitter sign-in marker turns
 * stored OAuth credentials into a bind call.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.events.requests.authorization.RequestPostProfileEvent.PostProfileResponseEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent.ProfileParams;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent.ProfileResponseEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialBindEvent.SocialBindResponseEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialBoundListEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialBoundListEvent.SocialBoundParams;
import com.ralvafen.android.events.requests.authorization.RequestSocialBoundListEvent.SocialBoundResponseEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialUnbindEvent.SocialUnbindResponseEvent;
import com.ralvafen.android.events.requests.common.SocialNetwork;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity.TwitterAuthMarker;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProfileEventHandler extends EventsExtension {

    final ProfileFragment fragment;

    public ProfileEventHandler(ProfileFragment profileFragment, Tagged tagged) {
        super(tagged);
        fragment = profileFragment;
    }

    public void onEventMainThread (ProfileResponseEvent profileResponseEvent) {
        EventBus.getDefault().removeStickyEvent(profileResponseEvent);
        // A detached fragment has no activity; the response is then dropped after leaving the
        // sticky store.
        if (fragment.getActivity() != null) {
            RalvaFenApplication application = RalvaFenApplication.from(fragment.getActivity());
            if (profileResponseEvent.isSuccessful()) {
                UserAccountInformation oldInfo = application.getCurrentUser(fragment.getActivity());
                // The fetched profile replaces the stored user, so the locally kept password is
                // copied into it first to survive the refresh; with no previous user nothing is
                // copied.
                if (oldInfo != null) {
                    profileResponseEvent.getEventData().setPassword(oldInfo.getPassword());
                }
                RalvaFenApplication.from(fragment.getActivity()).setCurrentUser(fragment.getActivity(), profileResponseEvent.getEventData());
                // Clears any password the fragment still holds before the views are refreshed from
                // the new data.
                ProfileFragment.setPassword(fragment, null);
                ProfileFragment.updateViews(fragment);
            } else {
                if (profileResponseEvent.getMessage() != null)
                    ToasterUtils.showToast(fragment.getActivity(), profileResponseEvent.getMessage(), Toast.LENGTH_SHORT);
                // A failed fetch clears the stored current user and closes the screen, after
                // showing the server message when one is given.
                application.setCurrentUser(fragment.getActivity(), null);
                fragment.getActivity().finish();
            }
        }
    }

    public void onEventMainThread (PostProfileResponseEvent postProfileResponseEvent) {
        EventBus.getDefault().removeStickyEvent(postProfileResponseEvent);
        if (fragment.getActivity() != null) {
            if (postProfileResponseEvent.isSuccessful()) {
                // A password held by the fragment is written into the stored user and then
                // cleared, so it is applied only once.
                if (ProfileFragment.getPassword(fragment) != null) {
                    UserAccountInformation oldInfo = RalvaFenApplication.from(fragment.getActivity()).getCurrentUser(fragment.getActivity());
                    if (oldInfo != null)
                        oldInfo.setPassword(ProfileFragment.getPassword(fragment));
                    RalvaFenApplication.from(fragment.getActivity()).setCurrentUser(fragment.getActivity(), oldInfo);
                    ProfileFragment.updateViews(fragment);
                    ProfileFragment.setPassword(fragment, null);
                }
                // Each successful save is followed by a profile re-fetch with a fresh nonce and
                // the fragment's tag; its response arrives in the ProfileResponseEvent handler
                // above.
                fragment.mEvents.sendEvent(new RequestProfileEvent(fragment.getActivity(),
                                                                   new ProfileParams(
                                                                           NetworkUtils.generateMD5Nonce()),
                                                                   fragment.getObjectTag(), "profile"));
            } else if (postProfileResponseEvent.getMessage() != null)
                ToasterUtils.showToast(fragment.getActivity(), postProfileResponseEvent.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    public void onEventMainThread (SocialBindResponseEvent socialBindResponseEvent) {
        // Responses meant for another target are left untouched, sticky event included, so the
        // screen they belong to can still receive them.
        if (socialBindResponseEvent.getTargetIdentity().equals(fragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(socialBindResponseEvent);
            // The request flag is reset on failure too, so a new bind can be started.
            fragment.socialBindRequested = false;
            if (socialBindResponseEvent.isSuccessful()) {
                ToasterUtils.showToast(fragment.getActivity(), R.string.social_bind_successful, Toast.LENGTH_SHORT);
                // The bound list is re-fetched after binding so the linked-network map and icons
                // match the server.
                fragment.mEvents.sendEvent(new RequestSocialBoundListEvent(fragment.getActivity(),
                                                                           new SocialBoundParams(NetworkUtils.generateMD5Nonce()),
                                                                           fragment.getObjectTag(), "get bound"));
            } else {
                if (socialBindResponseEvent.getMessage() != null)
                    ToasterUtils.showToast(fragment.getActivity(), socialBindResponseEvent.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread (SocialUnbindResponseEvent socialUnbindResponseEvent) {
        if (socialUnbindResponseEvent.getTargetIdentity().equals(fragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(socialUnbindResponseEvent);
            fragment.socialBindRequested = false;
            if (socialUnbindResponseEvent.isSuccessful()) {
                ToasterUtils.showToast(fragment.getActivity(), R.string.social_unbind_successful, Toast.LENGTH_SHORT);
                // The same re-fetch as after binding; the refreshed map sends the network's button
                // back to the bind path.
                fragment.mEvents.sendEvent(new RequestSocialBoundListEvent(fragment.getActivity(),
                                                                           new SocialBoundParams(NetworkUtils.generateMD5Nonce()),
                                                                           fragment.getObjectTag(), "get bound"));
            } else {
                if (socialUnbindResponseEvent.getMessage() != null)
                    ToasterUtils.showToast(fragment.getActivity(), socialUnbindResponseEvent.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread (SocialBoundResponseEvent socialBoundResponseEvent) {
        EventBus.getDefault().removeStickyEvent(socialBoundResponseEvent);
        // Unlike the bind handlers, this one has no tag or activity check. The states are stored
        // even on failure, so the map takes whatever data the failed event carries, while the
        // icons are reset with null.
        ProfileFragment.setSocialLoginStates(fragment, (Map) socialBoundResponseEvent.getEventData());
        if (socialBoundResponseEvent.isSuccessful()) {
            ProfileFragment.applySocialIcons(fragment, (Map) socialBoundResponseEvent.getEventData());
        } else {
            ProfileFragment.applySocialIcons(fragment, null);
            if (socialBoundResponseEvent.getMessage() != null)
                ToasterUtils.showToast(fragment.getActivity(), socialBoundResponseEvent.getMessage(),
                                       Toast.LENGTH_SHORT);
        }
    }

    public void onEventMainThread (TwitterAuthMarker twitterAuthMarker) {
        EventBus.getDefault().removeStickyEvent(twitterAuthMarker);
        // Only a Twitter sign-in started from this fragment is acted on; the marker leaves the
        // sticky store either way.
        if (fragment.twitterAuthStarted) {
            SharedPreferences preferences;
            preferences =
                    PreferenceManager
                            .getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());
            // Missing preferences read as empty strings and are still passed on to
            // bindSocialAccount.
            String oauthTwitterToken =
                    preferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
            String oauthTwitterTokenSecret = preferences
                    .getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
            ProfileFragment.bindSocialAccount(fragment, SocialNetwork.TWITTER, oauthTwitterToken,
                                               oauthTwitterTokenSecret);
        }
    }
}
