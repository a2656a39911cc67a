/*
 * Receives full video-detail responses on the main thread through EventBus and acts only on those
 * addressed to its fragment's tag. It removes the sticky copy, clears the pending flag, and on
 * success stores the details and binds them into the views.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestFullVideoDetailsEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

import de.greenrobot.event.EventBus;

public class VideoDetailsEventHandler extends EventsExtension {

	final VideoDetailsFragment fragment;

	public VideoDetailsEventHandler(VideoDetailsFragment fragment, Tagged taggedObject) {
		super(taggedObject);
		this.fragment = fragment;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RequestFullVideoDetailsEvent.FullVideoDetailsResponseEvent event) {
		if (event.getTargetIdentity().equals(this.fragment.getObjectTag())) {
			// Removing the sticky copy keeps the same response from being delivered again to a
			// later registration.
			EventBus.getDefault().removeStickyEvent(event);

			// reset available data request flag
			VideoDetailsFragment.setDetailsPending(this.fragment, false);

			if (event.isSuccessful()) {
				// The pending flag above is cleared even on failure or when the views are gone,
				// whereas the details are stored only while the holder extension exists.
				if (this.fragment.holderExtension != null) {
					VideoDetailsFragment.setVideoDetails(this.fragment, event.getEventData());
					this.fragment.holderExtension.bindDetails(event.getEventData(), true);
				}
			}
		}
	}
}
