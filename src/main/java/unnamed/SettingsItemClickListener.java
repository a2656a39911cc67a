/*
 * Dispatches taps on the five settings rows, by position, to login or logout, the profile screen,
 * the sports and league pickers, and the push notification toggle. The clickEnabled flag closes
 * the listener once a tap is accepted. A ClickReenableRunnable posted on the settings list view
 * opens it again 200 ms later, so rapid repeated taps start at most one action in that window.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.events.requests.RequestChangeSubscriptionStatusEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent;
import com.ralvafen.android.events.requests.authorization.RequestSocialBoundListEvent;
import com.ralvafen.android.ui.base.SingleFragmentActivity;
import com.ralvafen.android.ui.base.SingleFragmentPortraitActivity;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.settings.SelectLeagueFragment;
import com.ralvafen.android.ui.settings.SelectSportsFragment;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.ui.settings.profile.ProfileFragment;
import com.ralvafen.android.utils.network.NetworkUtils;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsFragment fragment;
    final RalvaFenApplication application;
    /**
     * Shared with ClickReenableRunnable, which writes it from a runnable posted to the list view,
     * so both run on the UI thread.
     */
    boolean clickEnabled;

    public SettingsItemClickListener(SettingsFragment fragment, RalvaFenApplication application) {
        this.fragment = fragment;
        this.application = application;
        clickEnabled = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickEnabled) {
            clickEnabled = false;
            // Positions match the rows that SettingsViewHolder.updateContent draws: 0 account, 1
            // profile, 2 sports, 3 league, 4 pushes. Any other position does nothing but still
            // closes the listener for the delay.
            switch (position) {
                case 0:
                    SettingsFragment.triggerLogoutOrLogin(fragment);
                    break;
                case 1:
                    // Profile and social-binding requests each get a fresh MD5 nonce and this
                    // fragment's object tag, and both are sent before the profile screen is
                    // started.
                    SettingsFragment.getEventsExtension(fragment).sendEvent(new RequestProfileEvent(fragment.getActivity(), new RequestProfileEvent.ProfileParams(NetworkUtils.generateMD5Nonce()), fragment.getObjectTag(), "profile"));
                    SettingsFragment.getEventsExtension(fragment).sendEvent(new RequestSocialBoundListEvent(fragment.getActivity(), new RequestSocialBoundListEvent.SocialBoundParams(NetworkUtils.generateMD5Nonce()), fragment.getObjectTag(), "get bound"));
                    fragment.startComponent(SingleFragmentPortraitActivity.class, SingleFragmentPortraitActivity.createArguments(ProfileFragment.class, null));
                    break;
                case 2:
                    // Sports and league pickers start for a result with SPORTS_CODE or
                    // LEAGUE_CODE, so the fragment can tell which picker returned.
                    fragment.startComponentForResult(SingleFragmentActivity.class, SettingsFragment.SPORTS_CODE, SingleFragmentActivity.createArguments(SelectSportsFragment.class, null));
                    break;
                case 3:
                    fragment.startComponentForResult(SingleFragmentActivity.class, SettingsFragment.LEAGUE_CODE, SingleFragmentActivity.createArguments(SelectLeagueFragment.class, null));
                    break;
                case 4:
                    // The setting is flipped first, and the request then carries the new value.
                    // For example, enabled true becomes false, and false is what gets sent.
                    application.setNotificationsEnabled(!application.getNotificationsEnabled());
                    // Without a stored registration id, only the local setting changes and no
                    // request is sent.
                    if (!TextUtils.isEmpty(HomeActivity.getRegistrationId(fragment.getActivity()))) {
                        SettingsFragment.getEventsExtension(fragment).sendEvent(new RequestChangeSubscriptionStatusEvent(fragment.getActivity(), new RequestChangeSubscriptionStatusEvent.ChangeSubscriptionStatusParams(NetworkUtils.generateMD5Nonce(), HomeActivity.getRegistrationId(fragment.getActivity()), application.getNotificationsEnabled()), fragment.getObjectTag(), "change subscription status"));
                    }
                    if (SettingsFragment.getAdapter(fragment) != null) {
                        // The redraw makes row 4's icon and description show the new state.
                        SettingsFragment.getAdapter(fragment).notifyDataSetChanged();
                    }
                    break;
            }
            // Posted after every accepted tap, whatever the position. The delay is 200
            // milliseconds before taps are taken again.
            SettingsFragment.getListView(fragment).postDelayed(new ClickReenableRunnable(this), 200);
        }
    }
}
