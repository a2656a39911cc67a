/*
 * Hosts the blogs list screen and holds the list manager, fetcher and adapters that other classes
 * read through its static getters. The constructor registers two extensions: the holder extension,
 * which builds views, the list manager and the filter popovers, and the event handler extension,
 * which carries requests. The list manager, fetcher and adapters stay null until the holder
 * extension and popover setup assign them. Swipe refresh, resume, pause and state saving are
 * forwarded to the list manager, and pause also closes any open filter popover.
 */
package com.ralvafen.android.ui.blogs;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.BlogAuthorFull;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.events.requests.RequestBlogsEvent.BlogsResponseEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.Date;
import java.util.List;

import unnamed.BlogsFragmentEventHandler;

public class BlogsFragment extends ExtendableFragment 
        implements OnRefreshListener, Tagged {
    private static final String TAG = BlogsFragment.class.getSimpleName();
    /**
     * Both extensions are created in field initializers, which run before the constructor body, so
     * registerExtension never receives null.
     */
    public BlogsFragmentHolderExt holderExtension = new BlogsFragmentHolderExt(this);
    private EventsExtension eventsExtension = new BlogsFragmentEventHandler(this, this);
    
    /**
     * Assigned by BlogsFragmentHolderExt.setupViews together with fetcher and blogsAdapter; null
     * before the views are set up.
     */
    EndlessListManager<Blog, Date, BlogsResponseEvent> listManager;
    DataFetcher<Date> fetcher;
    BlogsAdapter blogsAdapter;

    private boolean resumed;
    private boolean paused;

    /**
     * These static getters return the fields as they are, so callers can get null before
     * setupViews or before a popover has been built.
     */
    public static EndlessListManager<Blog, Date, BlogsResponseEvent> getListManager(BlogsFragment fragment) {
        return fragment.listManager;
    }

    public static SportsAdapter getSportsAdapter(BlogsFragment fragment) {
        return fragment.sportsAdapter;
    }

    public static AuthorsAdapter getAuthorsAdapter(BlogsFragment fragment) {
        return fragment.authorsAdapter;
    }

    public static EventsExtension getEventsExtension(BlogsFragment fragment) {
        return fragment.eventsExtension;
    }

    public static DataFetcher<Date> getFetcher(BlogsFragment fragment) {
        return fragment.fetcher;
    }

    public BlogsFragment() {
        registerExtension(holderExtension);
        registerExtension(eventsExtension);
        
        this.resumed = false;
        this.paused = false;
    }

    public static BlogsFragment newInstance() {
        return new BlogsFragment();
    }

    @Override
    public String getObjectTag() {
        return getFragmentTag();
    }

    public static String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Passes false so the view is not attached to container here; the fragment framework adds
        // the returned view itself.
        return inflater.inflate(R.layout.newslist, container, false);
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh asks the list manager to reload the beginning of the list.
        listManager.updateListBeginning(true);
    }

    public BlogsAdapter setupBlogsAdapter() {
        // The adapter starts with null data and is handed to the list manager in setupViews, which
        // also attaches its item click listener.
        this.blogsAdapter = new BlogsAdapter(null);
        return this.blogsAdapter;
    }

    private SportsAdapter sportsAdapter;
    public SportsAdapter setupSportsTypesAdapter() {
        // Each call rebuilds the adapter from the local database, so every sports popover shows
        // the sports types stored at that moment.
        final List<SportsType> sportsTypes = RalvaFenDBUtils.getSports(getActivity(), true);
        this.sportsAdapter = new SportsAdapter(sportsTypes);
        return this.sportsAdapter;
    }
    
    private AuthorsAdapter authorsAdapter;
    public AuthorsAdapter setupAuthorsAdapter() {
        // Like the sports adapter, this is rebuilt from the database each time the authors popover
        // is created.
        final List<BlogAuthorFull> authors = RalvaFenDBUtils.getAuthors(getActivity());
        this.authorsAdapter = new AuthorsAdapter(authors);
        return this.authorsAdapter;
    }

    @Override
    public void onResume() {
        resumed = true;
        paused = false;
        
        super.onResume();
        // listManager is null until setupViews has run, hence the check here and in onPause and
        // onSaveInstanceState.
        if (listManager != null) {
            listManager.onHostResume();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        resumed = false;
        
        super.onPause();
        if (listManager != null) {
            listManager.onHostPause();
        }
        if (holderExtension != null) {
            // Closes any open filter popover when the fragment leaves the foreground.
            holderExtension.dismissPopover();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listManager != null) {
            // The list manager writes its own state into the bundle; setupViews reads it back
            // through onRestoreInstanceState when the bundle is non-null.
            listManager.onSaveInstanceState(outState);
        }
    }
}
