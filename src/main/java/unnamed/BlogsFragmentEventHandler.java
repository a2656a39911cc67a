/*
 * Receives EventBus events on the main thread and routes them to the blogs fragment's list
 * manager, filter updaters and filter adapters. A network response carries a target identity and
 * is handled only when that identity equals the fragment's tag. The handler then removes the
 * sticky copy so it is not delivered again to later subscribers, and forwards the response if the
 * receiver still exists. Database change events are not filtered by identity: they refresh
 * whichever list or adapter is present from local data.
 */
package unnamed;

import com.ralvafen.android.events.database.DatabaseBlogAuthorsChangeEvent;
import com.ralvafen.android.events.database.DatabaseBlogsChangeEvent;
import com.ralvafen.android.events.database.DatabaseSportsTypesChangeEvent;
import com.ralvafen.android.events.requests.RequestBlogAuthorsEvent;
import com.ralvafen.android.events.requests.RequestBlogsEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

public class BlogsFragmentEventHandler extends EventsExtension {

        final BlogsFragment fragment;

        public BlogsFragmentEventHandler(final BlogsFragment fragment, final Tagged userTaggedObject) {
            super(userTaggedObject);
            this.fragment = fragment;
        }

        /**
         * Responses for other targets are ignored and stay sticky. A matching response is removed
         * even when the list manager is null, so in that case it is dropped rather than kept for
         * later.
         */
        public void onEventMainThread(final RequestBlogsEvent.BlogsResponseEvent responseEvent) {
            if (responseEvent.getTargetIdentity().equals(fragment.getObjectTag())) {
                EventBus.getDefault().removeStickyEvent(responseEvent);
                if (BlogsFragment.getListManager(fragment) != null) {
                    BlogsFragment.getListManager(fragment).onServiceResponse(responseEvent);
                }
            }
        }

        /**
         * Has no identity check, so every blog table change reaches this fragment's list manager,
         * whatever caused it.
         */
        public void onEventMainThread(final DatabaseBlogsChangeEvent event) {
            if (BlogsFragment.getListManager(fragment) != null) {
                BlogsFragment.getListManager(fragment).onDataResponse();
            }
        }

        /**
         * Both the holder extension and its sports updater are null-checked, since either may be
         * absent when the response arrives.
         */
        public void onEventMainThread(final RequestSportsTypesEvent.SportsTypesResponseEvent responseEvent) {
            if (responseEvent.getTargetIdentity().equals(fragment.getObjectTag())) {
                EventBus.getDefault().removeStickyEvent(responseEvent);
                if (fragment.holderExtension != null &&
                        fragment.holderExtension.sportsUpdater != null) {
                    fragment.holderExtension.sportsUpdater.onUpdateRequestResponse();
                }
            }
        }

        public void onEventMainThread(final RequestBlogAuthorsEvent.BlogAuthorsResponseEvent responseEvent) {
            if (responseEvent.getTargetIdentity().equals(fragment.getObjectTag())) {
                EventBus.getDefault().removeStickyEvent(responseEvent);
                if (fragment.holderExtension != null &&
                        fragment.holderExtension.authorsUpdater != null) {
                    fragment.holderExtension.authorsUpdater.onUpdateRequestResponse();
                }
            }
        }

        /**
         * Replaces the adapter's whole content with a fresh database read rather than applying the
         * change incrementally.
         */
        public void onEventMainThread(final DatabaseSportsTypesChangeEvent event) {
            if (BlogsFragment.getSportsAdapter(fragment) != null) {
                BlogsFragment.getSportsAdapter(fragment).setContent(
                        RalvaFenDBUtils.getSports(fragment.getActivity(), true)
                );
            }
        }

        /**
         * Like the sports handler, this rebuilds the authors adapter content from the database
         * whenever any author change is posted.
         */
        public void onEventMainThread(final DatabaseBlogAuthorsChangeEvent event) {
            if (BlogsFragment.getAuthorsAdapter(fragment) != null) {
                BlogsFragment.getAuthorsAdapter(fragment).setContent(
                        RalvaFenDBUtils.getAuthors(fragment.getActivity())
                );
            }
        }

    }
