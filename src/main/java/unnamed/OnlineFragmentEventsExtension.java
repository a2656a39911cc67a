/*
 * Receives EventBus responses for the online TV screen on the main thread: TV program responses,
 * database change notices, calendar events, stream details responses and stream status updates.
 * Each handler reads the fragment's holder extension and adapters, and most branches first check
 * that these are not null. Stream details responses are filtered by the fragment's object tag and
 * then removed from the sticky cache, so only the fragment that made the request acts on them, and
 * they are not delivered again.
 */
package unnamed;

import android.widget.Toast;

import com.tyczj.extendedcalendarview.Event;
import com.ralvafen.android.data.model.StreamProgramItem;
import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.events.requests.RequestStreamDetailsEvent;
import com.ralvafen.android.events.requests.RequestStreamsStatusEvent;
import com.ralvafen.android.events.requests.RequestTVProgramEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.OnlineStream;
import com.ralvafen.android.utils.ToasterUtils;

import de.greenrobot.event.EventBus;

import interfaces.codes.EventResult;
import interfaces.events.GenericDatabaseEvent;

public class OnlineFragmentEventsExtension extends EventsExtension {
	final OnlineFragment fragment;

	public OnlineFragmentEventsExtension(OnlineFragment fragment, Tagged target) {
		super(target);
		this.fragment = fragment;
	}

	/**
	 * Stops the today list's pull-to-refresh indicator on any result. If the request succeeded but
	 * returned no data and the today filter is on, it asks the fragment to update its program.
	 */
	public void onEventMainThread(RequestTVProgramEvent.TVProgramResponseEvent event) {
		if (fragment.holderExtension != null && fragment.holderExtension.getViewHolder().refreshToday != null) {
			fragment.holderExtension.getViewHolder().refreshToday.setRefreshing(false);
		}

		if (event.getResult() == EventResult.SUCCESS_BUT_NO_DATA && fragment.holderExtension != null && fragment.holderExtension.getViewHolder() != null) {
			if (fragment.holderExtension.getViewHolder().today.isFilterEnabled()) {
				OnlineFragment.triggerProgramUpdate(fragment);
			} else if (fragment.holderExtension.getViewHolder().program.isFilterEnabled()) {
				// nothing is done for the program filter
			}
		}
	}

	/**
	 * Reacts to a database write according to the class that changed. TV program rows update the
	 * program only under the today filter. Stream rows redraw the streams spinner. Stream program
	 * rows update the program whenever the views exist.
	 */
	public void onEventMainThread(GenericDatabaseEvent event) {
		if (event.getChangedClass() == TVProgramItem.class && fragment.holderExtension != null && fragment.holderExtension.getViewHolder() != null) {
			if (fragment.holderExtension.getViewHolder().today.isFilterEnabled()) {
				OnlineFragment.triggerProgramUpdate(fragment);
			} else if (fragment.holderExtension.getViewHolder().program.isFilterEnabled()) {
				// nothing is done for the program filter
			}
		}

		if (event.getChangedClass() == OnlineStream.class && OnlineFragment.getStreamsSpinnerAdapter(fragment) != null) {
			OnlineFragment.getStreamsSpinnerAdapter(fragment).notifyDataSetChanged();
		}

		if (event.getChangedClass() == StreamProgramItem.class && fragment.holderExtension != null && fragment.holderExtension.getViewHolder() != null) {
			OnlineFragment.triggerProgramUpdate(fragment);
		}
	}

	/**
	 * The sticky calendar event is removed only while the views exist, so an event that arrives
	 * before then stays sticky. The program list is then redrawn.
	 */
	public void onEventMainThread(Event newEvent) {
		if (fragment.holderExtension != null && fragment.holderExtension.getViewHolder() != null) {
			EventBus.getDefault().removeStickyEvent(newEvent);

			if (OnlineFragment.getProgramAdapter(fragment) != null) {
				OnlineFragment.getProgramAdapter(fragment).notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(RequestStreamDetailsEvent.StreamDetailsResponseEvent event) {
		if (!event.getTargetIdentity().equals(fragment.getObjectTag())) {
			return;
		}

		EventBus.getDefault().removeStickyEvent(event);

		if (OnlineFragment.getContentUpdater(fragment) != null) {
			OnlineFragment.getContentUpdater(fragment).onUpdateRequestResponse();
		}

		// The selected stream is set and the program updated even when the request failed, so the
		// screen follows the stream that was asked for.
		OnlineFragment.setSelectedStream(fragment, event.getRequest().getEventData().stream);
		OnlineFragment.triggerProgramUpdate(fragment);

		if (event.isSuccessful()) {
			// Media is set up again only when the menu is enabled and the request asked for a
			// player update. The today click listener enables the menu and the program click
			// listener disables it. Any other response just updates the program.
			if (OnlineFragment.isMenuEnabled(fragment) && event.getRequest().getEventData().updateVideoPlayer) {
				OnlineFragment.setStreamResponse(fragment, event.getEventData());
				fragment.initMedia();
			}
		} else {
			if (event.getMessage() != null) {
				ToasterUtils.showToast(fragment.getActivity(), event.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Rebuilds the options menu so it can reflect the new stream statuses. This is skipped when
	 * the fragment has no activity.
	 */
	public void onEventMainThread(RequestStreamsStatusEvent.StreamsStatusResponseEvent event) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().invalidateOptionsMenu();
		}
	}
}
