package com.ralvafen.android.ui.videos;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.events.requests.RequestVideosEvent$VideoType;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.ui.views.PopoverView$PopoverViewDelegate;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.endlesslist.rewritten.ExternalRefreshIndicationHandler;
import com.ralvafen.android.utils.popover.PopoverUtils;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.FilterUtils;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

import unnamed.VideoDataFetcher;
import unnamed.VideoEndlessListManager;
import unnamed.VideoFilterPopoverClickListener;
import unnamed.VideoItemOpenListener;
import unnamed.SportsTypeFilterDataAccessor;
import unnamed.VideoTypeFilterDataAccessor;
import unnamed.VideoTypeFilterUpdater;
import unnamed.SportsTypeFilterUpdater;
import unnamed.VideosRefreshRunnable;

/**
 * Owns the view holder, the sport and type filters, the filter popover and the list setup for
 * VideosFragment.
 */
public class VideosFragment$VideosFragmentHolderExt extends ViewHolderFragmentExtension<VideosFragment$VideosFragmentHolderExt$ViewHolder>
        implements PopoverView$PopoverViewDelegate, ExternalRefreshIndicationHandler, PopoverHolder {
    public PopoverView popover;
    public VideosFragment$VideosFragmentHolderExt$SportsContentUpdater sportsUpdater;
    public final VideosFragment fragment;
    private FilterDataAccessor<Long> sportsFilterAccessor;
    private FilterDataAccessor<RequestVideosEvent$VideoType> typeFilterAccessor;
    public FilterAdapterUpdater<RequestVideosEvent$VideoType> typeAdapterUpdater;

    VideosFragment$VideosFragmentHolderExt(final VideosFragment fragment) {
        super();

        this.fragment = fragment;

        this.sportsFilterAccessor = new SportsTypeFilterDataAccessor(this);
        this.typeFilterAccessor = new VideoTypeFilterDataAccessor(this);

        // The two accessors are linked both ways so each can reach the other filter.
        sportsFilterAccessor.setRelatedAccessors(typeFilterAccessor);
        typeFilterAccessor.setRelatedAccessors(sportsFilterAccessor);
        typeAdapterUpdater = new VideoTypeFilterUpdater(this);
    }

    public static FilterDataAccessor getTypeFilterAccessor(VideosFragment$VideosFragmentHolderExt videosFragmentHolderExt) {
        return videosFragmentHolderExt.typeFilterAccessor;
    }

    public static void initPopovers(VideosFragment$VideosFragmentHolderExt videosFragmentHolderExt, Activity activity) {
        videosFragmentHolderExt.createPopovers(activity);
    }

    public static FilterDataAccessor getSportsFilterAccessor(VideosFragment$VideosFragmentHolderExt videosFragmentHolderExt) {
        return videosFragmentHolderExt.sportsFilterAccessor;
    }

    @Override
    public VideosFragment$VideosFragmentHolderExt$ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void initView(VideosFragment$VideosFragmentHolderExt$ViewHolder holder, Bundle savedInstanceState) {
        setupViews(holder, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RalvaFenApplication appContext = RalvaFenApplication.from(fragment.getActivity());

        // Defaults apply only on a fresh start; after a restore the existing filter values stay.
        // The sport selection falls back to null when the app has no sports type.
        if (savedInstanceState == null) {
            typeFilterAccessor.setFilterData(RequestVideosEvent$VideoType.ALL_VIDEOS);

            DataSingleton.INSTANCE.selectedSportsTypeForVideo = null;
            if (appContext.getSportsType() != null) {
                DataSingleton.INSTANCE.selectedSportsTypeForVideo = appContext.getSportsType();
            }
        }
    }


    /**
     * Create a ViewHolder to hold ours
     */
    public VideosFragment$VideosFragmentHolderExt$ViewHolder newViewHolder(View view) {
        return new VideosFragment$VideosFragmentHolderExt$ViewHolder(this, view);
    }

    /**
     * Setup the UI views here
     */
    public void setupViews(VideosFragment$VideosFragmentHolderExt$ViewHolder holder, Bundle savedInstanceState) {

        getViewHolder().refreshLayout.setOnRefreshListener(fragment);
        getViewHolder().filterSport.setOnClickListener(new VideoFilterPopoverClickListener(this));

        // The sport filter button shows as enabled only while a sport is selected.
        getViewHolder().filterSport.setFilterEnabled(sportsFilterAccessor.getFilterData() != null);
        //Data Fetching listener and Endless List Adapter
        fragment.dateFetcher = new VideoDataFetcher(this, true, false);
        fragment.listManager = new VideoEndlessListManager(this, getViewHolder().listNews, VideosFragment.getDateFetcher(fragment), fragment.setupVideosAdapter(), true,
                2);

        VideosFragment.getListManager(fragment).setExternalRefreshIndicationHandler(this);
        VideosFragment.getListManager(fragment).setShowTopLoadingView(false);

        // State is restored before init so init(true) continues from the restored list rather than
        // starting over.
        if (savedInstanceState != null) {
            VideosFragment.getListManager(fragment).onRestoreInstanceState(savedInstanceState);
        }
        VideosFragment.getListManager(fragment).init(savedInstanceState != null);

        // The adapter exists only after setupVideosAdapter ran inside the list manager
        // construction above.
        fragment.videosAdapter.setOnClickAtItemListener(new VideoItemOpenListener(this));
        sportsFilterAccessor.setFilterView(getViewHolder().filterSport);
    }

    private void createPopovers(Activity host) {
        // The popover is as wide as the list and 100 px shorter. For example, a 1000 px tall list
        // gives a 900 px popover.
        popover = PopoverUtils.createPopover(host, popover, getViewHolder().filterSport,
                new Point(getViewHolder().listNews.getWidth(), getViewHolder().listNews.getHeight() - 100),
                1, this);
        sportsUpdater = FilterUtils.initFilterPopover(this, 2131558534, getViewHolder().filterSport,
                fragment.setupSportsTypesAdapter(), VideosFragment$VideosFragmentHolderExt.class, this, VideosFragment$VideosFragmentHolderExt$SportsContentUpdater.class,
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

    @Override
    public void popoverViewDidDismiss(PopoverView view) {
        LogHelper.debug("POPOVER", "Did dismiss");
        // Cleared so getPopover reports no popover once it is gone, however it was closed.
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

    @Override
    public void dismissPopover() {
        // The null check makes repeated calls harmless, for example from every onPause.
        if (getPopover() != null) {
            getPopover().dissmissPopover(false);
            setPopover(null);
        }
    }

    /**
     * Swaps the swipe-refresh layout for a full-size progress view while updating, and back when
     * done. The views are removed before they are added, so only one of them is in the layout at a
     * time.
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
            // Stopping is delayed by 500 ms through VideosRefreshRunnable, while starting takes
            // effect at once.
            getViewHolder().refreshLayout.postDelayed(new VideosRefreshRunnable(this), 500);
        }
    }
}
