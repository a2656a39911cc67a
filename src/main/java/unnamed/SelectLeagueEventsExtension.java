/*
 * Handles bus events for the league picker. A leagues response addressed to this fragment's tag is
 * removed from the sticky store and passed to the fragment's leaguesUpdater. Any league database
 * change reloads the adapter with the leagues for the application's current sports type.
 */
package unnamed;

import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.events.database.DatabaseLeaguesChangeEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.settings.SelectLeagueFragment;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

public class SelectLeagueEventsExtension extends EventsExtension {

    final SelectLeagueFragment fragment;

    public SelectLeagueEventsExtension(SelectLeagueFragment fragment, Tagged tagged) {
        super(tagged);
        this.fragment = fragment;
    }

    public void onEventMainThread(RequestLeaguesEvent.LeaguesResponseEvent event) {
        // Responses carry a target identity, and ones meant for other tags are left on the bus
        // untouched.
        if (event.getTargetIdentity().equals(fragment.getObjectTag())) {
            // Removing the sticky copy first keeps the same response from being delivered again on
            // a later sticky registration.
            EventBus.getDefault().removeStickyEvent(event);
            if (fragment.leaguesUpdater != null) {
                fragment.leaguesUpdater.onUpdateRequestResponse();
            }
        }
    }

    public void onEventMainThread(DatabaseLeaguesChangeEvent event) {
        // If the adapter does not exist yet, the change is dropped, because there is nothing to
        // refresh.
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setContent(RalvaFenDBUtils.getLeagues(fragment.getActivity(), RalvaFenApplication.from(fragment.getActivity()).getSportsType()));
        }
    }
}
