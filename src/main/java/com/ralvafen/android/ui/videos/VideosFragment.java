/*
 * Shows a paged list of videos inside a swipe-to-refresh layout, with a video-type spinner in the
 * options menu and a sports filter button that opens a popover. The constructor registers a
 * view-holder extension, an events extension and an analytics extension. The holder extension
 * builds the views, creates the data fetcher and the endless list manager, and stores both back on
 * the fragment's fields. Lifecycle calls are passed on to that manager, which stays null until the
 * holder has set up its views. On a fresh start the type filter is reset to all videos, and the
 * selected sport for videos is taken from the application.
 */
package com.ralvafen.android.ui.videos;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;
import com.ralvafen.android.utils.endlesslist.rewritten.ExternalRefreshIndicationHandler;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.popover.PopoverUtils;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.FilterUtils;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

import java.util.Date;
import java.util.List;

import unnamed.SportsTypeFilterDataAccessor;
import unnamed.SportsTypeFilterUpdater;
import unnamed.VideoDataFetcher;
import unnamed.VideoEndlessListManager;
import unnamed.VideoFilterItemSelectedListener;
import unnamed.VideoFilterPopoverClickListener;
import unnamed.VideoItemOpenListener;
import unnamed.VideoTypeFilterDataAccessor;
import unnamed.VideoTypeFilterUpdater;
import unnamed.VideosFragmentEventHandler;
import unnamed.VideosRefreshRunnable;

public class VideosFragment extends ExtendableFragment implements OnRefreshListener, Tagged {
    private static final String TAG = VideosFragment.class.getSimpleName();

    /**
     * Created as a field initializer, so it exists before the constructor body registers it;
     * onCreateOptionsMenu and onPause reach the filter accessors and popover through it.
     */
    public VideosFragment.VideosFragmentHolderExt holderExtension = new VideosFragment.VideosFragmentHolderExt(this);
    /**
     * The fragment reference is passed twice, once as the outer instance and once as a plain
     * argument.
     */
    private EventsExtension eventsExtension = new VideosFragmentEventHandler(VideosFragment.this, this);

    VideosAdapter videosAdapter;
    private SportsAdapter sportsAdapter;

    /**
     * The Endless List Manager that is managing the list of videos
     */
    EndlessListManager<Video, Date, RequestVideosEvent.VideoResponseEvent> listManager;

    /**
     * The Data Fetcher used for fetching data from the Server
     */
    DataFetcher<Date> dateFetcher;

    private Spinner sportSpinner;

    /**
     * Mirrors the host lifecycle and is set before the super call in onResume and onPause;
     * together with paused, exactly one is true after either callback.
     */
    private boolean resumed;
    private boolean paused;

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    /**
     * Extensions are registered in this order: view holder, events, then analytics with the videos
     * screen name.
     */
    public VideosFragment() {
        registerExtension(holderExtension);
        registerExtension(eventsExtension);
        registerExtension(new GoogleAnalyticsFragmentExtension(R.string.screen_videos));
        resumed = false;
        paused = false;
    }

    @Override
    public String getObjectTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, and the video-type spinner
        // is never created.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_videos_fragment, menu);
        // The spinner is the action view of a menu item, so the item is expanded first to keep the
        // spinner visible in the bar.
        MenuItem spinner = menu.findItem(R.id.menu_item_sport_spinner);
        spinner.expandActionView();
        sportSpinner = (Spinner) spinner.getActionView();

        // Offers every VideoType constant in enum order, each shown by its string form in the
        // text1 view of the item layout.
        ArrayAdapter<RequestVideosEvent.VideoType> aAdpt = new ArrayAdapter<RequestVideosEvent.VideoType>(
                getActivity(), R.layout.sports_item_layout, android.R.id.text1, RequestVideosEvent.VideoType.values());
        sportSpinner.setAdapter(aAdpt);
        sportSpinner.setOnItemSelectedListener(new VideoFilterItemSelectedListener(this));
        // Moves the spinner to the position of the type filter's current value, so a rebuilt menu
        // keeps the chosen type instead of falling back to the first entry.
        if (holderExtension != null) {
            sportSpinner.setSelection(Utils.getAdapterPositionByValue(sportSpinner.getAdapter(),
                    VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(holderExtension).getFilterData()));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks the list manager to reload from the start of the list.
        listManager.updateListBeginning(true);
    }

    public VideosAdapter setupVideosAdapter() {
        // The adapter starts with null data; it is kept in videosAdapter so that setupViews can
        // attach the item click listener after the list manager has been built with it.
        videosAdapter = new VideosAdapter(null);
        return videosAdapter;
    }

    public SportsAdapter setupSportsTypesAdapter() {
        // Sports types come from the local database, not the network; the result is kept in
        // sportsAdapter for the static getter.
        List<SportsType> types = RalvaFenDBUtils.getSports(getActivity(), true);
        sportsAdapter = new SportsAdapter(types);
        return sportsAdapter;
    }

    @Override
    public void onResume() {
        resumed = true;
        paused = false;
        super.onResume();
        // Null until the holder's setupViews has run, so a resume that comes before view setup is
        // skipped.
        if (listManager != null) {
            listManager.onHostResume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        paused = true;
        super.onPause();
        if (listManager != null) {
            listManager.onHostPause();
        }
        // Closes any open sports popover so it cannot outlive the visible screen.
        if (holderExtension != null) {
            holderExtension.dismissPopover();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (listManager != null) {
            // The manager writes its state into the same bundle that setupViews later hands to
            // onRestoreInstanceState.
            listManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Static getters like this one expose package-private and private fields to the helper classes
     * that receive the fragment, returning raw types.
     */
    public static DataFetcher getDateFetcher(VideosFragment videosFragment) {
        return videosFragment.dateFetcher;
    }


    public static Spinner getSportSpinner(VideosFragment targetVideosFragment) {
        return targetVideosFragment.sportSpinner;
    }

    public static EventsExtension getEventsExtension(VideosFragment videosFragment) {
        return videosFragment.eventsExtension;
    }

    public static SportsAdapter getSportsAdapter(VideosFragment videosFragment) {
        return videosFragment.sportsAdapter;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static EndlessListManager getListManager(VideosFragment videosFragment) {
        return videosFragment.listManager;
    }

    /**
     * Owns the views, the sports popover and the two linked filter accessors, and acts as the list
     * manager's refresh indicator.
     */
    public static class VideosFragmentHolderExt extends ViewHolderFragmentExtension<VideosFragment.VideosFragmentHolderExt.ViewHolder>
            implements PopoverView.PopoverViewDelegate, ExternalRefreshIndicationHandler, PopoverHolder {
        public PopoverView popover;
        public VideosFragment.VideosFragmentHolderExt.SportsContentUpdater sportsUpdater;
        public final VideosFragment fragment;
        private FilterDataAccessor<Long> sportsFilterAccessor;
        private FilterDataAccessor<RequestVideosEvent.VideoType> typeFilterAccessor;
        public FilterAdapterUpdater<RequestVideosEvent.VideoType> typeAdapterUpdater;

        VideosFragmentHolderExt(final VideosFragment fragment) {
            super();

            this.fragment = fragment;

            // Each accessor is told about the other, so a change to one filter can involve the
            // other; the type updater is created last, after both accessors exist.
            this.sportsFilterAccessor = new SportsTypeFilterDataAccessor(this);
            this.typeFilterAccessor = new VideoTypeFilterDataAccessor(this);

            sportsFilterAccessor.setRelatedAccessors(typeFilterAccessor);
            typeFilterAccessor.setRelatedAccessors(sportsFilterAccessor);
            typeAdapterUpdater = new VideoTypeFilterUpdater(this);
        }

        public static FilterDataAccessor<RequestVideosEvent.VideoType> getTypeFilterAccessor(VideosFragment.VideosFragmentHolderExt videosFragmentHolderExt) {
            return videosFragmentHolderExt.typeFilterAccessor;
        }

        public static void initPopovers(VideosFragment.VideosFragmentHolderExt videosFragmentHolderExt, Activity activity) {
            videosFragmentHolderExt.createPopovers(activity);
        }

        public static FilterDataAccessor<Long> getSportsFilterAccessor(VideosFragment.VideosFragmentHolderExt videosFragmentHolderExt) {
            return videosFragmentHolderExt.sportsFilterAccessor;
        }

        @Override
        public VideosFragment.VideosFragmentHolderExt.ViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        @Override
        public void initView(VideosFragment.VideosFragmentHolderExt.ViewHolder holder, Bundle savedInstanceState) {
            setupViews(holder, savedInstanceState);
        }

        /**
         * A null bundle means a first creation; on recreation both the type filter and the shared
         * sport selection are left as they were.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RalvaFenApplication appContext = RalvaFenApplication.from(fragment.getActivity());

            if (savedInstanceState == null) {
                typeFilterAccessor.setFilterData(RequestVideosEvent.VideoType.ALL_VIDEOS);

                // Net effect: the shared sport selection ends up equal to the application's sport
                // type, or null when none is set.
                DataSingleton.INSTANCE.selectedSportsTypeForVideo = null;
                if (appContext.getSportsType() != null) {
                    DataSingleton.INSTANCE.selectedSportsTypeForVideo = appContext.getSportsType();
                }
            }
        }


        /**
         * Create a ViewHolder to hold ours
         */
        public VideosFragment.VideosFragmentHolderExt.ViewHolder newViewHolder(View view) {
            return new VideosFragment.VideosFragmentHolderExt.ViewHolder(this, view);
        }

        /**
         * Setup the UI views here
         */
        public void setupViews(VideosFragment.VideosFragmentHolderExt.ViewHolder holder, Bundle savedInstanceState) {

            getViewHolder().refreshLayout.setOnRefreshListener(fragment);
            getViewHolder().filterSport.setOnClickListener(new VideoFilterPopoverClickListener(this));

            // The sport filter button is shown as active only while a sport filter value exists.
            getViewHolder().filterSport.setFilterEnabled(sportsFilterAccessor.getFilterData() != null);
            //Data Fetching listener and Endless List Adapter
            fragment.dateFetcher = new VideoDataFetcher(this, true, false);
            // setupVideosAdapter is called inside this argument list, so videosAdapter is assigned
            // before the click listener is attached below.
            fragment.listManager = new VideoEndlessListManager(this, getViewHolder().listNews, VideosFragment.getDateFetcher(fragment), fragment.setupVideosAdapter(), true,
                    2);

            VideosFragment.getListManager(fragment).setExternalRefreshIndicationHandler(this);
            VideosFragment.getListManager(fragment).setShowTopLoadingView(false);

            // State is restored before init, and init is told whether a restore happened.
            if (savedInstanceState != null) {
                VideosFragment.getListManager(fragment).onRestoreInstanceState(savedInstanceState);
            }
            VideosFragment.getListManager(fragment).init(savedInstanceState != null);

            fragment.videosAdapter.setOnClickAtItemListener(new VideoItemOpenListener(this));
            // Lets the sports accessor update the filter button whenever its value changes.
            sportsFilterAccessor.setFilterView(getViewHolder().filterSport);
        }

        /**
         * The popover is anchored on the sport filter button and sized from the list: for a 1080
         * by 1600 list the size is (1080, 1500). Before layout both sizes are 0, which gives (0,
         * -100).
         */
        private void createPopovers(Activity host) {
            popover = PopoverUtils.createPopover(host, popover, getViewHolder().filterSport,
                    new Point(getViewHolder().listNews.getWidth(), getViewHolder().listNews.getHeight() - 100),
                    1, this);
            // Builds the sports adapter from the database and wires the filter popover, returning
            // the updater that fetches fresh sports types.
            sportsUpdater = FilterUtils.initFilterPopover(this, R.string.filter_sports_types, getViewHolder().filterSport,
                    fragment.setupSportsTypesAdapter(), VideosFragment.VideosFragmentHolderExt.class, this, VideosFragment.VideosFragmentHolderExt.SportsContentUpdater.class,
                    sportsFilterAccessor, new SportsTypeFilterUpdater(this), false);
        }

        @Override
        public void popoverViewWillShow(PopoverView view) {
            LogHelper.debug("POPOVER", "Will show");
        }

        @Override
        public void popoverViewDidShow(PopoverView view) {
            LogHelper.debug("POPOVER", "Did show");
        }

        @Override
        public void popoverViewWillDismiss(PopoverView view) {
            LogHelper.debug("POPOVER", "Will dismiss");
        }

        /**
         * Clears the reference so that dismissPopover will not try to dismiss a popover that is
         * already closed.
         */
        @Override
        public void popoverViewDidDismiss(PopoverView view) {
            LogHelper.debug("POPOVER", "Did dismiss");
            popover = null;
        }

        @Override
        public PopoverView getPopover() {
            return popover;
        }

        @Override
        public void setPopover(PopoverView popover) {
            this.popover = popover;
        }

        /**
         * Does nothing when no popover is open; otherwise closes it and drops the reference.
         */
        @Override
        public void dismissPopover() {
            if (getPopover() != null) {
                getPopover().dissmissPopover(false);
                setPopover(null);
            }
        }

        /**
         * Swaps the swipe-refresh layout for a full-size progress view inside fragmentLayout, and
         * back again. The progress view is inflated once, on first use, and reused after that.
         */
        public void showUpdateIndicator(boolean isUpdating) {

            if (isUpdating) {

                if (getViewHolder().updateIndicator == null) {
                    getViewHolder().updateIndicator = View.inflate(fragment.getActivity(), R.layout.news_progress_layout, null);
                    getViewHolder().updateIndicator.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                getViewHolder().fragmentLayout.removeView(getViewHolder().refreshLayout);
                getViewHolder().fragmentLayout.addView(getViewHolder().updateIndicator);
            } else {
                getViewHolder().fragmentLayout.removeView(getViewHolder().updateIndicator);
                getViewHolder().fragmentLayout.addView(getViewHolder().refreshLayout);
            }
        }

        @Override
        public void setRefreshing(boolean isRefreshing) {
            if (isRefreshing) {
                getViewHolder().refreshLayout.setRefreshing(isRefreshing);
            } else {
                getViewHolder().refreshLayout.postDelayed(new VideosRefreshRunnable(this), 500);
            }
        }

        /**
         * Refreshes the sports list for the filter popover by sending a sports-types request
         * through the fragment's events extension.
         */
        public static class SportsContentUpdater extends ListContentUpdater {
            final VideosFragment.VideosFragmentHolderExt extension;

            public SportsContentUpdater(VideosFragment.VideosFragmentHolderExt extension,ListView listToUpdate, BaseAdapter adapterToUpdate) {
                super(listToUpdate, adapterToUpdate);
                this.extension = extension;
            }

            @Override
            protected void actualOnUpdateRequestResponse() {
            }

            @Override
            protected boolean actualSendUpdateRequest() {
                boolean success = false;
                if (ConnectivityUtils.isConnected(extension.fragment.getActivity())) {
                    // The request carries a freshly generated MD5 nonce and the events extension's
                    // identity, together with a text label.
                    VideosFragment.getEventsExtension(extension.fragment).sendEvent(
                            new RequestSportsTypesEvent(
                                    extension.fragment.getActivity(),
                                    new RequestSportsTypesEvent.SportsTypesParams(NetworkUtils.generateMD5Nonce()),
                                    VideosFragment.getEventsExtension(extension.fragment).getIdentity(), "sports types for the filter popup"));
                    success = true;
                }
                return success;
            }
        }

        /**
         * Reference all views here
         */
        public static class ViewHolder {
            final VideosFragment.VideosFragmentHolderExt extension;


            public ViewGroup fragmentLayout;
            public ListView listNews;
            public View updateIndicator;
            public SwipeRefreshLayout refreshLayout;
            public FilterButton filterSport;
            public FilterButton filterLeague;

            public ViewHolder(VideosFragment.VideosFragmentHolderExt videosFragmentHolderExt, View baseView) {
                this.extension = videosFragmentHolderExt;

                fragmentLayout = (ViewGroup) baseView.findViewById(R.id.fragment_videos_fragment_layout);
                listNews = (ListView) baseView.findViewById(android.R.id.list);
                refreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.fragment_videos_swipe_refresh_layout);
                filterSport = (FilterButton) baseView.findViewById(R.id.filter_sport);
                filterLeague = (FilterButton) baseView.findViewById(R.id.filter_league);
            }
        }
    }
}
