package com.ralvafen.android.ui.videos;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.events.requests.RequestVideosEvent$VideoResponseEvent;
import com.ralvafen.android.events.requests.RequestVideosEvent$VideoType;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.Date;
import java.util.List;

import unnamed.VideoFilterItemSelectedListener;
import unnamed.VideosFragmentEventHandler;

/**
 * Screen listing videos. Views, filters and the list live in the registered extensions; the
 * fragment mostly forwards lifecycle calls to the list manager.
 */
public class VideosFragment extends ExtendableFragment implements OnRefreshListener, Tagged {
    private static final String TAG = VideosFragment.class.getSimpleName();

    /**
     * Created at field initialisation, so it already exists when the constructor registers it.
     */
    public VideosFragment$VideosFragmentHolderExt holderExtension = new VideosFragment$VideosFragmentHolderExt(this);
    private EventsExtension eventsExtension = new VideosFragmentEventHandler(VideosFragment.this, this);

    VideosAdapter videosAdapter;
    private SportsAdapter sportsAdapter;

    /**
     * The Endless List Manager that is managing the list of videos
     */
    EndlessListManager<Video, Date, RequestVideosEvent$VideoResponseEvent> listManager;

    /**
     * The Data Fetcher used for fetching data from the Server
     */
    DataFetcher<Date> dateFetcher;

    private Spinner sportSpinner;

    /**
     * Mirror the host lifecycle. Both are set before the super call, so they already hold the new
     * state while the extensions run.
     */
    private boolean resumed;
    private boolean paused;

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    /**
     * Extensions are registered here, before any lifecycle callback can reach the fragment.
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
        // Without this, Android never calls onCreateOptionsMenu and the sport spinner is never
        // built.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_videos, container, false);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_videos_fragment, menu);
        MenuItem spinner = menu.findItem(R.id.menu_item_sport_spinner);
        // The action view is expanded so the spinner shows directly in the bar. It must be
        // expanded before its view is taken.
        spinner.expandActionView();
        sportSpinner = (Spinner) spinner.getActionView();

        // The spinner lists every VideoType in enum declaration order, so position n is
        // values()[n].
        ArrayAdapter<RequestVideosEvent$VideoType> aAdpt = new ArrayAdapter<RequestVideosEvent$VideoType>(
                getActivity(), R.layout.sports_item_layout, android.R.id.text1, RequestVideosEvent$VideoType.values());
        sportSpinner.setAdapter(aAdpt);
        sportSpinner.setOnItemSelectedListener(new VideoFilterItemSelectedListener(this));
        // Reselects the stored type filter. On a fresh start this is ALL_VIDEOS, set in the holder
        // extension's onCreate.
        if (holderExtension != null) {
            sportSpinner.setSelection(Utils.getAdapterPositionByValue(sportSpinner.getAdapter(),
                    VideosFragment$VideosFragmentHolderExt.getTypeFilterAccessor(holderExtension).getFilterData()));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the start of the list. listManager is assigned in the
        // holder extension's setupViews.
        listManager.updateListBeginning(true);
    }

    public VideosAdapter setupVideosAdapter() {
        // Starts with no items; the list manager it is handed to in setupViews supplies the data.
        videosAdapter = new VideosAdapter(null);
        return videosAdapter;
    }

    public SportsAdapter setupSportsTypesAdapter() {
        // Sports types come from the local database, not the network.
        List<SportsType> types = RalvaFenDBUtils.getSports(getActivity(), true);
        sportsAdapter = new SportsAdapter(types);
        return sportsAdapter;
    }

    @Override
    public void onResume() {
        // Flags change before super so extensions see the resumed state.
        resumed = true;
        paused = false;
        super.onResume();
        // listManager stays null until the views are set up, so a resume before that is skipped.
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
        // Closes an open filter popover so it does not stay on screen after the fragment stops
        // being visible.
        if (holderExtension != null) {
            holderExtension.dismissPopover();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list state is written here and read back in the holder extension's setupViews before
        // init.
        if (listManager != null) {
            listManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Static accessors let the helper classes reach the package-private and private fields.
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

    public static String getFragmentTag() {
        return TAG;
    }

    public static EndlessListManager getListManager(VideosFragment videosFragment) {
        return videosFragment.listManager;
    }
}
