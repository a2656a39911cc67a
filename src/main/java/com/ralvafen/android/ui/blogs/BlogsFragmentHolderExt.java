/*
 * Builds and wires the blogs screen. It creates the view holder, attaches the refresh and filter
 * button listeners, creates the data fetcher and endless list manager, and opens the sports and
 * authors filter popovers. The two filter accessors are linked at construction and bound to their
 * filter buttons at the end of setupViews. A single popover reference is shared by both filters:
 * each creation passes the current one to PopoverUtils and stores the result, and dismissal clears
 * it. It also swaps the swipe layout for a full-size update indicator and turns the refresh
 * spinner off after a delay.
 */
package com.ralvafen.android.ui.blogs;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.ui.views.PopoverView.PopoverViewDelegate;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.endlesslist.rewritten.ExternalRefreshIndicationHandler;
import com.ralvafen.android.utils.popover.PopoverUtils;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.FilterUtils;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

import unnamed.BlogItemOpenListener;
import unnamed.BlogsAuthorFilterAccessor;
import unnamed.BlogsAuthorFilterUpdater;
import unnamed.BlogsDataFetcher;
import unnamed.BlogsEndlessListManager;
import unnamed.BlogsSportsTypeFilterAccessor;
import unnamed.BlogsSportsTypeFilterUpdater;
import unnamed.DelayedRefreshRunnable;
import unnamed.BlogsAuthorFilterButtonListener;
import unnamed.BlogsSportsFilterButtonListener;

public class BlogsFragmentHolderExt extends ViewHolderFragmentExtension 
        implements PopoverViewDelegate, ExternalRefreshIndicationHandler, PopoverHolder {
    public final BlogsFragment fragment;

    /**
     * The one open popover shared by both filters; set back to null by dismissPopover and by the
     * did-dismiss callback.
     */
    public PopoverView popover;
    
    /**
     * Created in a field initializer, like authorsAccessor, so both exist when the constructor
     * links them.
     */
    private FilterDataAccessor<Long> sportsAccessor = new BlogsSportsTypeFilterAccessor(this);
    public static FilterDataAccessor getSportsAccessor(BlogsFragmentHolderExt holder) {
        return holder.sportsAccessor;
    }

    public BlogSportsContentUpdater sportsUpdater;
    /**
     * Static wrappers let other classes open a popover without access to the private create
     * methods.
     */
    public static void showSportsPopover(BlogsFragmentHolderExt holder, Activity activity) {
        holder.createSportsPopover(activity);
    }

    
    private FilterDataAccessor<Long> authorsAccessor = new BlogsAuthorFilterAccessor(this);
    public static FilterDataAccessor getAuthorsAccessor(BlogsFragmentHolderExt holder) {
        return holder.authorsAccessor;
    }

    public AuthorsContentUpdater authorsUpdater;
    public static void showAuthorsPopover(BlogsFragmentHolderExt holder, Activity activity) {
        holder.createAuthorsPopover(activity);
    }
    
    BlogsFragmentHolderExt(BlogsFragment fragment) {
        this.fragment = fragment;
        
        // Links each filter accessor to the other one.
        sportsAccessor.setRelatedAccessors(authorsAccessor);
        authorsAccessor.setRelatedAccessors(sportsAccessor);
    }
    
    @Override
    public Object createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void initView(Object viewHolder, Bundle savedInstanceState) {
        setupViews((BlogsFragmentViewHolder)viewHolder, savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final RalvaFenApplication application = RalvaFenApplication.from(fragment.getActivity());

        // Filters are reset only on a fresh start; after a state restore, the values in
        // DataSingleton are kept. On a fresh start, the application's sports type, if set, becomes
        // the preselected sports filter. blogsFiltersData is one shared instance, so clear()
        // affects every reader of it.
        if (savedInstanceState == null) {
            DataSingleton.INSTANCE.blogsFiltersData.clear();
            if (application.getSportsType() != null) {
                DataSingleton.INSTANCE.blogsFiltersData.selectedSportsTypeId = application.getSportsType();
            }
        }
    }

    public BlogsFragmentViewHolder newViewHolder(final View view) {
        return new BlogsFragmentViewHolder(this, view);
    }

    /**
     * Each filter button shows as enabled only when its accessor already holds filter data, such
     * as a sports type preselected in onCreate.
     */
    public void setupViews(final BlogsFragmentViewHolder viewHolder, Bundle savedInstanceState) {
        ((BlogsFragmentViewHolder)getViewHolder()).refreshLayout.setOnRefreshListener(fragment);
        ((BlogsFragmentViewHolder)getViewHolder()).filterSport.setOnClickListener(new BlogsSportsFilterButtonListener(this));
        ((BlogsFragmentViewHolder)getViewHolder()).filterAuthor.setOnClickListener(new BlogsAuthorFilterButtonListener(this));
        ((BlogsFragmentViewHolder)getViewHolder()).filterSport.setFilterEnabled(sportsAccessor.getFilterData() != null);
        ((BlogsFragmentViewHolder)getViewHolder()).filterAuthor.setFilterEnabled(authorsAccessor.getFilterData() != null);

        // The fetcher is stored on the fragment first because the list manager constructor reads
        // it back through BlogsFragment.getFetcher.
        fragment.fetcher = new BlogsDataFetcher(this, true, false);
        // setupBlogsAdapter runs as an argument here, so fragment.blogsAdapter is set before the
        // click listener is attached below.
        fragment.listManager = new BlogsEndlessListManager(this, ((BlogsFragmentViewHolder)getViewHolder()).listNews,
                BlogsFragment.getFetcher(fragment), fragment.setupBlogsAdapter(), true, 10, 10);
        // This extension receives the list manager's refresh indication, so setRefreshing below
        // drives the swipe spinner.
        BlogsFragment.getListManager(fragment).setExternalRefreshIndicationHandler(this);
        BlogsFragment.getListManager(fragment).setShowTopLoadingView(false);
        // Saved state is restored before init, which is told by its argument whether there was
        // saved state.
        if (savedInstanceState != null) {
            BlogsFragment.getListManager(fragment).onRestoreInstanceState(savedInstanceState);
        }
        BlogsFragment.getListManager(fragment).init(savedInstanceState != null);

        fragment.blogsAdapter.setOnClickAtItemListener(new BlogItemOpenListener(this));

        sportsAccessor.setFilterView(((BlogsFragmentViewHolder)getViewHolder()).filterSport);
        authorsAccessor.setFilterView(((BlogsFragmentViewHolder)getViewHolder()).filterAuthor);
    }

    /**
     * Anchors the popover on the sports button and sizes it from the list view's width and height,
     * which read zero if the list is not laid out yet. FilterUtils then fills the popover using a
     * freshly built sports adapter and returns the updater, which is kept in sportsUpdater.
     */
    private void createSportsPopover(final Activity activity) {
        this.popover = PopoverUtils.createPopover(activity, this.popover
                , ((BlogsFragmentViewHolder)getViewHolder()).filterSport
            ,new Point(((BlogsFragmentViewHolder)getViewHolder()).listNews.getWidth()
                    ,((BlogsFragmentViewHolder)getViewHolder()).listNews.getHeight() - 100)
                , 1, this);
        
        this.sportsUpdater = FilterUtils.initFilterPopover(BlogsFragmentHolderExt.this, R.string.filter_sports_types
                                , ((BlogsFragmentViewHolder)getViewHolder()).filterSport                            
                                , fragment.setupSportsTypesAdapter(),
                                BlogsFragmentHolderExt.class
                                , this, BlogSportsContentUpdater.class, sportsAccessor
                                , new BlogsSportsTypeFilterUpdater(this), false);        
    }

    /**
     * Same steps as createSportsPopover, anchored on the author button and using the authors
     * adapter, accessor and updater classes.
     */
    private void createAuthorsPopover(final Activity activity) {
        this.popover = PopoverUtils.createPopover(activity, this.popover, ((BlogsFragmentViewHolder)getViewHolder()).filterAuthor 
            ,new Point(((BlogsFragmentViewHolder)getViewHolder()).listNews.getWidth()
                    ,((BlogsFragmentViewHolder)getViewHolder()).listNews.getHeight() - 100)
                , 1, this);
        this.authorsUpdater = FilterUtils.initFilterPopover(BlogsFragmentHolderExt.this, R.string.filter_authors
                                , ((BlogsFragmentViewHolder)getViewHolder()).filterAuthor
                                , fragment.setupAuthorsAdapter(),
                                BlogsFragmentHolderExt.class
                                , this, AuthorsContentUpdater.class, authorsAccessor, new BlogsAuthorFilterUpdater(this), false);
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
        // Clearing the reference keeps getPopover from returning a popover that has already
        // closed.
        this.popover = null;
    }

    @Override
    public PopoverView getPopover() {
        return this.popover;
    }

    @Override
    public void setPopover(PopoverView popover) {
        this.popover = popover;
    }

    @Override
    public void dismissPopover() {
        // Does nothing when no popover is open, so onPause can call it each time.
        if (getPopover() != null) {
            getPopover().dissmissPopover(false);
            this.setPopover(null);
        }
    }

    /**
     * Swaps the swipe layout and a full-size indicator inside fragmentLayout. The indicator is
     * inflated once and then reused. Calls with true and false must alternate, since addView
     * rejects a view that still has a parent.
     */
    public void showUpdateIndicator(boolean set) {
        if (set) {
            if (((BlogsFragmentViewHolder)getViewHolder()).updateIndicator == null) {
                ((BlogsFragmentViewHolder)getViewHolder()).updateIndicator = 
                        View.inflate(fragment.getActivity(), R.layout.list_update_indicator, null);
                ((BlogsFragmentViewHolder)getViewHolder()).updateIndicator.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ((BlogsFragmentViewHolder)getViewHolder()).fragmentLayout.removeView(
                    ((BlogsFragmentViewHolder)getViewHolder()).refreshLayout);
            ((BlogsFragmentViewHolder)getViewHolder()).fragmentLayout.addView(((BlogsFragmentViewHolder)getViewHolder()).updateIndicator);
        }
        else {
            ((BlogsFragmentViewHolder)getViewHolder()).fragmentLayout.removeView(
                    ((BlogsFragmentViewHolder)getViewHolder()).updateIndicator);
            ((BlogsFragmentViewHolder)getViewHolder()).fragmentLayout.addView(
                    ((BlogsFragmentViewHolder)getViewHolder()).refreshLayout);
        }
    }

    @Override
    public void setRefreshing(boolean set) {
        // Turning the spinner on takes effect at once; turning it off is posted to run after 500
        // ms through DelayedRefreshRunnable, which is given this extension.
        if (set) {
            ((BlogsFragmentViewHolder)getViewHolder()).refreshLayout.setRefreshing(set);
        }
        else {
            ((BlogsFragmentViewHolder)getViewHolder()).refreshLayout
                    .postDelayed(new DelayedRefreshRunnable(this), 500);
        }
    }
}
