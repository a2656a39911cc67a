/*
 * Handles, on the main thread, the reply to sending the GCM id. Only replies whose target is this
 * activity's tag are consumed: the sticky event is removed from the default EventBus, and a
 * failure that has a message is shown as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.ralvafen.android.events.requests.authorization.RequestSendGCM_ID_Event;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.utils.ToasterUtils;

import de.greenrobot.event.EventBus;

public class HomeSendGcmIdResponseHandler extends EventsExtension {
	final HomeActivity activity;

	public HomeSendGcmIdResponseHandler(HomeActivity activity, Tagged identity) {
		super(identity);
		this.activity = activity;
	}

	public void onEventMainThread(
			RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent event) {
		if (event.getTargetIdentity().equals(activity.getObjectTag())) {
			EventBus.getDefault().removeStickyEvent(event);
			if (!event.isSuccessful()) {
				if (event.getMessage() != null) {
					ToasterUtils.showToast(activity, event.getMessage(),
							Toast.LENGTH_SHORT);
				}
			}
		}
	}
}
