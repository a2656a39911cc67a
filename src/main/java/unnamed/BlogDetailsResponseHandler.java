/*
 * Receives blog details responses from the EventBus on the main thread, binds them into the
 * fragment's view holder and loads the detail text into its web view. Events whose target identity
 * differs from the fragment's object tag are ignored and stay sticky.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestBlogDetailsEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;
import com.ralvafen.android.utils.html.ProcessingUtils;

import de.greenrobot.event.EventBus;

public class BlogDetailsResponseHandler extends EventsExtension {
    final BlogDetailsFragment fragment;
    public BlogDetailsResponseHandler(BlogDetailsFragment fragment, Tagged tag) {
        super(tag);
        this.fragment = fragment;
    }
    public void onEventMainThread(RequestBlogDetailsEvent.BlogDetailsResponseEvent ev) {
        if (!ev.getTargetIdentity().equals(fragment.getObjectTag())) return;
        // The claimed response is removed as sticky, so a later registration does not receive the
        // same response again.
        EventBus.getDefault().removeStickyEvent(ev);
        // A failed result or a missing holder extension leaves the views untouched, but the sticky
        // event has already been consumed.
        if (!ev.getResult().isSuccessful() || fragment.holderExtension == null) return;
        BlogDetailsFragment.BlogDetailsFragmentHolderExt.bindDetails(fragment.holderExtension, ev.getEventData(), true);
        ProcessingUtils
                .openWebViewAsync(
                        fragment.holderExtension.getViewHolder().webView,
                        fragment.getActivity(),
                        ev.getEventData().getDetailText()
                );
    }
}
