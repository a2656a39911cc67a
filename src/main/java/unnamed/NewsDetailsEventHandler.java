/*
 * Receives news-details responses on the main thread and, when one is addressed to its details
 * fragment, binds the data into the fragment's views and loads the detail text into the view
 * holder's web view.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestNewsDetailsEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;
import com.ralvafen.android.utils.html.ProcessingUtils;

import de.greenrobot.event.EventBus;

public class NewsDetailsEventHandler extends EventsExtension {
    final NewsDetailsFragment detailsFragment;

    public NewsDetailsEventHandler(NewsDetailsFragment fragment, Tagged tagProvider) {
        super(tagProvider);
        detailsFragment = fragment;
    }

    public void onEventMainThread(RequestNewsDetailsEvent.NewsDetailsResponseEvent event) {
        // Responses tagged for other fragments are ignored. The sticky event is removed only after
        // a match, so a later registration does not receive this response again.
        if (event.getTargetIdentity().equals(detailsFragment.getObjectTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            if (event.getResult().isSuccessful()) {
                // When holderExtension is null, a successful response is consumed and dropped
                // without binding; failed responses are likewise dropped.
                if (detailsFragment.holderExtension != null){
                    detailsFragment.holderExtension.bindNewsDetails(event.getEventData(), true);
                    ProcessingUtils.openWebViewAsync(
                            detailsFragment.holderExtension.getViewHolder().webView, detailsFragment.getActivity(),
                            event.getEventData().getDetailText());
                }
            }
        }
    }
}
