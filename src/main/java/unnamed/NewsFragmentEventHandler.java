/*
 * Routes EventBus events to the news fragment on the main thread. News, sports type and league
 * responses are accepted only when their target identity equals the fragment's object tag; they
 * are then removed from the sticky store and handed to the endless list manager or the filter
 * updaters. Database change events are not filtered by target: they refresh the list or reload the
 * sports and leagues adapters from RalvaFenDBUtils. Before the list manager exists, news responses
 * and news database changes are parked in pendingResponse and pendingChange on the fragment.
 */
package unnamed;

import com.ralvafen.android.events.database.DatabaseLeaguesChangeEvent;
import com.ralvafen.android.events.database.DatabaseNewsChangeEvent;
import com.ralvafen.android.events.database.DatabaseSportsTypesChangeEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

public class NewsFragmentEventHandler extends EventsExtension {

    final NewsFragment newsFragment;

    public NewsFragmentEventHandler(NewsFragment fragment, Tagged tagProvider) {
        super(tagProvider);
        newsFragment = fragment;
    }

    public void onEventMainThread(RequestNewsEvent.NewsResponseEvent event) {
        if (event.getTargetIdentity().equals(newsFragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            // Before the manager exists the response is stored in pendingResponse, replacing any
            // earlier one that was stored there.
            if (NewsFragment.getEndlessListManager(newsFragment) == null) {
                newsFragment.pendingResponse = event;
            } else if (NewsFragment.getEndlessListManager(newsFragment) != null) {
                NewsFragment.getEndlessListManager(newsFragment).onServiceResponse(event);
            }
        }
    }

    public void onEventMainThread(RequestSportsTypesEvent.SportsTypesResponseEvent event) {
        if (event.getTargetIdentity().equals(newsFragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            // Either the holder or the updater may be null; the response is then consumed with no
            // effect.
            if (newsFragment.holderExtension != null &&
                    newsFragment.holderExtension.sportsUpdater != null) {
                newsFragment.holderExtension.sportsUpdater.onUpdateRequestResponse();
            }
        }
    }

    public void onEventMainThread(RequestLeaguesEvent.LeaguesResponseEvent event) {
        if (event.getTargetIdentity().equals(newsFragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            if (newsFragment.holderExtension != null &&
                    newsFragment.holderExtension.leaguesUpdater != null) {
                newsFragment.holderExtension.leaguesUpdater.onUpdateRequestResponse();
            }
        }
    }

    public void onEventMainThread(DatabaseNewsChangeEvent event) {
        if (NewsFragment.getEndlessListManager(newsFragment) != null) {
            NewsFragment.getEndlessListManager(newsFragment).onDataResponse();
        } else {
            // Only the latest change event is kept, and onDataResponse takes no event, so the
            // parked value only signals that a change happened.
            newsFragment.pendingChange = event;
        }
    }

    public void onEventMainThread(DatabaseSportsTypesChangeEvent event) {
        if (NewsFragment.getSportsAdapter(newsFragment) != null) {
            // The database read runs on the main thread, since these handlers are delivered there.
            NewsFragment.getSportsAdapter(newsFragment).setContent(
                    RalvaFenDBUtils.getSports(newsFragment.getActivity(), true));
        }
    }

    public void onEventMainThread(DatabaseLeaguesChangeEvent event) {
        if (NewsFragment.getLeaguesAdapter(newsFragment) != null) {
            // Leagues are reloaded for the currently selected sport filter value, which may be
            // null after the news type spinner clears it.
            NewsFragment.getLeaguesAdapter(newsFragment).setContent(
                    RalvaFenDBUtils.getLeagues(newsFragment.getActivity(),
                            (Long) NewsFragment.NewsFragmentHolderExt
                                    .getSportsFilter(newsFragment.holderExtension).getFilterData()));
        }
    }
}
