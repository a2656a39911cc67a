/*
 * Handles bus events for the sports picker. A sports-types response addressed to this fragment's
 * tag is removed from the sticky store and passed to sportsUpdater. Any sports-type database
 * change reloads the adapter from the database.
 */
package unnamed;

import com.ralvafen.android.events.database.DatabaseSportsTypesChangeEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.settings.SelectSportsFragment;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

public class SelectSportsEventsExtension extends EventsExtension {

    final SelectSportsFragment fragment;

    public SelectSportsEventsExtension(SelectSportsFragment fragment, Tagged tagged) {
        super(tagged);
        this.fragment = fragment;
    }

    public void onEventMainThread(RequestSportsTypesEvent.SportsTypesResponseEvent event) {
        // Responses whose target identity is a different tag are ignored and stay on the bus.
        if (event.getTargetIdentity().equals(fragment.getObjectTag())) {
            // Removed before notifying, so a later sticky registration does not receive this
            // response again.
            EventBus.getDefault().removeStickyEvent(event);
            if (fragment.sportsUpdater != null) {
                fragment.sportsUpdater.onUpdateRequestResponse();
            }
        }
    }

    public void onEventMainThread(DatabaseSportsTypesChangeEvent event) {
        // If the adapter is still null, the change is dropped.
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setContent(RalvaFenDBUtils.getSports(fragment.getActivity(), false));
        }
    }
}
