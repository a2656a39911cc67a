/*
 * Connects a SearchFragment to EventsExtension through the given Tagged object and declares a
 * main-thread handler for video responses.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.search.SearchFragment;

public class SearchVideosEventsExtension extends EventsExtension {

    final SearchFragment fragment;

    public SearchVideosEventsExtension(SearchFragment fragment, Tagged tagged) {
        // The Tagged value goes to EventsExtension, and only the fragment reference is kept here.
        super(tagged);
        this.fragment = fragment;
    }

    // Video responses are received but ignored here.
    public void onEventMainThread(RequestVideosEvent.VideoResponseEvent event) {

    }
}
