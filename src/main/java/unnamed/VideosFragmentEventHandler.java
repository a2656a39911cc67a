/*
 * Routes EventBus events to the videos screen on the main thread. Video and sport-type responses
 * are handled only when their target identity equals the fragment's tag, and are then removed from
 * the sticky store. Database change events are handled for any target. Video responses go to the
 * list manager, video table changes make it re-read its data, sport-type responses reach the
 * sports updater, and sport-type table changes reload the sports adapter's content.
 */
package unnamed;

import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.events.database.DatabaseSportsTypesChangeEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

import interfaces.events.GenericDatabaseEvent;

public class VideosFragmentEventHandler extends EventsExtension {

	final VideosFragment fragment;

	public VideosFragmentEventHandler(VideosFragment fragment, Tagged taggedObject) {
		super(taggedObject);
		this.fragment = fragment;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RequestVideosEvent.VideoResponseEvent event) {
		if (event.getTargetIdentity().equals(this.fragment.getObjectTag())) {
			// Removing the event before handling it consumes the response once, even when no list
			// manager exists to process it.
			EventBus.getDefault().removeStickyEvent(event);
			if (VideosFragment.getListManager(this.fragment) != null) {
				VideosFragment.getListManager(this.fragment).onServiceResponse(event);
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RequestSportsTypesEvent.SportsTypesResponseEvent event) {
		if (event.getTargetIdentity().equals(this.fragment.getObjectTag())) {
			EventBus.getDefault().removeStickyEvent(event);
			// Both the holder and its sportsUpdater may be absent, and in that case the response
			// is dropped after removal.
			if (this.fragment.holderExtension != null && this.fragment.holderExtension.sportsUpdater != null) {
				this.fragment.holderExtension.sportsUpdater.onUpdateRequestResponse();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(GenericDatabaseEvent<Video> event) {
		// The generic type is erased at run time, so this method can receive database events for
		// any class. The changed-class check is what limits it to video changes.
		if (event.getChangedClass().equals(Video.class) && VideosFragment.getListManager(this.fragment) != null) {
			VideosFragment.getListManager(this.fragment).onDataResponse();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DatabaseSportsTypesChangeEvent event) {
		if (VideosFragment.getSportsAdapter(this.fragment) != null) {
			VideosFragment.getSportsAdapter(this.fragment).setContent(RalvaFenDBUtils.getSports(this.fragment.getActivity(),
					true));
		}
	}
}
