/*
 * Reacts to logout and profile responses for the settings screen. A successful logout addressed to
 * this fragment shows a toast, clears the application's current user and redraws the settings
 * list, while a failed one shows the server message if there is one. Every profile response is
 * removed from the sticky store whatever its target. On success it stores the returned account as
 * the current user, keeping the previously stored password; on failure it clears the current user.
 * Both outcomes redraw the list.
 */
package unnamed;

import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.events.requests.authorization.RequestLogoutEvent;
import com.ralvafen.android.events.requests.authorization.RequestProfileEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.settings.SettingsFragment;
import com.ralvafen.android.utils.ToasterUtils;

import de.greenrobot.event.EventBus;

public class SettingsEventsExtension extends EventsExtension {

    final SettingsFragment fragment;

    public SettingsEventsExtension(SettingsFragment fragment, Tagged tagged) {
        super(tagged);
        this.fragment = fragment;
    }

    public void onEventMainThread(RequestLogoutEvent.LogoutResponseEvent event) {
        // Only logout responses tagged for this fragment are handled.
        if (event.getTargetIdentity().equals(fragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            if (event.isSuccessful()) {
                ToasterUtils.showToast(fragment.getActivity(), R.string.text_logout, Toast.LENGTH_SHORT);
                RalvaFenApplication.from(fragment.getActivity()).setCurrentUser(fragment.getActivity(), null);
                if (SettingsFragment.getAdapter(fragment) != null) {
                    SettingsFragment.getAdapter(fragment).notifyDataSetChanged();
                }
            } else if (event.getMessage() != null) {
                ToasterUtils.showToast(fragment.getActivity(), event.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread(RequestProfileEvent.ProfileResponseEvent event) {
        // There is no target-identity check here, unlike the logout handler, so every profile
        // response this extension receives is consumed.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.isSuccessful()) {
            UserAccountInformation user = RalvaFenApplication.from(fragment.getActivity()).getCurrentUser(fragment.getActivity());
            if (user != null) {
                // The payload takes the stored password before it replaces the current user, so
                // the password carries over. With no stored user, the payload is stored as it is.
                event.getEventData().setPassword(user.getPassword());
            }
            RalvaFenApplication.from(fragment.getActivity()).setCurrentUser(fragment.getActivity(), event.getEventData());
            if (SettingsFragment.getAdapter(fragment) != null) {
                SettingsFragment.getAdapter(fragment).notifyDataSetChanged();
            }
        } else {
            // A failed profile fetch clears the local user, so the redrawn row 0 goes back to
            // offering login.
            RalvaFenApplication.from(fragment.getActivity()).setCurrentUser(fragment.getActivity(), null);
            if (SettingsFragment.getAdapter(fragment) != null) {
                SettingsFragment.getAdapter(fragment).notifyDataSetChanged();
            }
            if (event.getMessage() != null) {
                ToasterUtils.showToast(fragment.getActivity(), event.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
