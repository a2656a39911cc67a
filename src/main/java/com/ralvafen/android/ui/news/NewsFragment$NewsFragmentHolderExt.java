package com.ralvafen.android.ui.news;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension$HideableActionBarEnabledActivity;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.ui.views.PopoverView$PopoverViewDelegate;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.endlesslist.rewritten.ExternalRefreshIndicationHandler;
import com.ralvafen.android.utils.popover.PopoverUtils;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.FilterUtils;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

import unnamed.LeaguesAdapterUpdater;
import unnamed.LeaguesFilterButtonListener;
import unnamed.LeagueFilterAccessor;
import unnamed.NewsDataFetcher;
import unnamed.NewsEndlessListManager;
import unnamed.NewsItemClickListener;
import unnamed.NewsTypeFilterAccessor;
import unnamed.RefreshIndicatorRunnable;
import unnamed.RefreshingRunnable;
import unnamed.SportsAdapterUpdater;
import unnamed.SportsFilterButtonListener;
import unnamed.SportsTypeFilterAccessor;

/**
 * Resolves the news view tree, owns the three filter accessors and the open popover, and shows
 * refresh indication for the endless list.
 */
public class NewsFragment$NewsFragmentHolderExt
	extends ViewHolderFragmentExtension
	implements PopoverView$PopoverViewDelegate, ExternalRefreshIndicationHandler, PopoverHolder{
	
	public final NewsFragment fragment;
	
	//---------------------
	//popover
	//---------------------	
	public PopoverView popover;

	@Override
	public PopoverView getPopover() {
		return popover;
	}
	
	@Override
	public void setPopover(final PopoverView paramPopoverView) {
		popover = paramPopoverView;
	}

	@Override
	public void dismissPopover() {
		// Safe to call with no popover. The reference is cleared so the same popover is not
		// dismissed twice.
		if( getPopover() != null )
		{
			getPopover().dissmissPopover(false);
			setPopover(null);
		}
	}
	
	//---------------------
	//filter content updaters
	//---------------------
	public NewsFragment$NewsFragmentHolderExt$SportsContentUpdater sportsUpdater;
	public NewsFragment$NewsFragmentHolderExt$LeaguesContentUpdater leaguesUpdater;
	
	//---------------------
	//filter
	//---------------------

	private FilterDataAccessor<Long> sportsFilter = new SportsTypeFilterAccessor(this);
	
	public static FilterDataAccessor getSportsFilter(final NewsFragment$NewsFragmentHolderExt instance) {
		return instance.sportsFilter;
	}
	
	public static void showSportsPopover(final NewsFragment$NewsFragmentHolderExt instance,
			final Activity activity) {
		instance.showSportsPopover(activity);
	}
	
	private FilterDataAccessor<Long> leaguesFilter = new LeagueFilterAccessor(this);
	
	public static FilterDataAccessor getLeaguesFilter(final NewsFragment$NewsFragmentHolderExt instance) {
		return instance.leaguesFilter;
	}
	
	public static void showLeaguesPopover(final NewsFragment$NewsFragmentHolderExt instance,
			final Activity activity) {
		instance.showLeaguesPopover(activity);
	}
	
	private FilterDataAccessor<Integer> newsTypeFilter = new NewsTypeFilterAccessor(this);
	
	public static FilterDataAccessor getNewsTypeFilter(final NewsFragment$NewsFragmentHolderExt instance) {
		return instance.newsTypeFilter;
	}

	/**
	 * Runs from NewsFragment's field initializer, so the fragment's list manager, data fetcher and
	 * adapters are still null here. The accessors already exist because field initializers run
	 * first. Each accessor is linked to the other two.
	 */
	NewsFragment$NewsFragmentHolderExt(final NewsFragment fragment) {
		super();
		
		this.fragment = fragment;
				
		sportsFilter.setRelatedAccessors(leaguesFilter, newsTypeFilter);
		leaguesFilter.setRelatedAccessors(sportsFilter, newsTypeFilter);
		newsTypeFilter.setRelatedAccessors(sportsFilter, leaguesFilter);
	}
	
	@Override
	public Object createViewHolder(final View inflatedView)
	{
		return buildViewHolder(inflatedView);
	}
	
	@Override
	public void initView(final Object holder, final Bundle savedInstanceState)
	{
		setupViews((NewsFragment$NewsFragmentHolderExt$ViewHolder) holder, savedInstanceState);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		RalvaFenApplication app = RalvaFenApplication.from(fragment.getActivity());
		
		// On a fresh start the process-wide news filter state in DataSingleton is reset: news type
		// 0, plus the sport and league stored in the application when set. After recreation the
		// existing state is kept.
		if( savedInstanceState == null )
		{
			DataSingleton.INSTANCE.newsFiltersData.clear();			
			DataSingleton.INSTANCE.selectedNewsTypePosition = 0;
			
			if( app.getSportsType() != null )
			{
				DataSingleton.INSTANCE.newsFiltersData.selectedSportsTypeId = app.getSportsType();
			}
			
			if( app.getLeague() != null )
			{
				DataSingleton.INSTANCE.newsFiltersData.selectedLeagueId = app.getLeague();
			}
		}
	}

	//---------------------
	//init
	//---------------------
	
	public NewsFragment$NewsFragmentHolderExt$ViewHolder buildViewHolder(final View view) {
		return new NewsFragment$NewsFragmentHolderExt$ViewHolder(this, view);
	}

	public void setupViews(final NewsFragment$NewsFragmentHolderExt$ViewHolder holder,
			final Bundle savedInstanceState) 
	{
		LogHelper.debug(NewsFragment.getLogTag(), "initView");

		//init toggling action bar if possible
		final Activity activity = fragment.getActivity();
		// Action bar hiding only applies when the host activity supports it. The news list becomes
		// the view whose scrolling drives it.
		if( activity instanceof HideableActionBarExtension$HideableActionBarEnabledActivity )
		{
			((HideableActionBarExtension$HideableActionBarEnabledActivity) activity).getHideableActionBarExtension().initializeScrollingView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews);
			if( activity.getActionBar() != null )
			{
				activity.getActionBar().hide();
			}
		}
		
		//swipe refresh layout init
		((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout.setOnRefreshListener(fragment);

		//filter buttons init
		((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterSport.setOnClickListener(new SportsFilterButtonListener(this));
		((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterLeague.setOnClickListener(new LeaguesFilterButtonListener(this));
		
		((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterSport.setFilterEnabled( sportsFilter.getFilterData() != null );
		((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterLeague.setFilterEnabled( leaguesFilter.getFilterData() != null );
		
		//---------------------
		//endless init
		//---------------------
		fragment.dataFetcher  = new NewsDataFetcher(this, true, false);
		
		// The data fetcher must be assigned first, because getDataFetcher reads it here. The
		// boolean is true only for news type 0, and unboxing requires non-null filter data.
		fragment.endlessListManager = new NewsEndlessListManager(
				this,
				((NewsFragment$NewsFragmentHolderExt$ViewHolder)getViewHolder()).listNews, 
				NewsFragment.getDataFetcher(fragment),
				fragment.setupNewsAdapter(),
				newsTypeFilter.getFilterData() == 0, 
				1);
		
		LogHelper.debug(NewsFragment.getLogTag(), "mEndless created");
		NewsFragment.getEndlessListManager(fragment).setExternalRefreshIndicationHandler(this);
		NewsFragment.getEndlessListManager(fragment).setShowTopLoadingView(false);
		
		// State must be restored before init, so that init(true) works on the restored list.
		if( savedInstanceState != null )
		{
			NewsFragment.getEndlessListManager(fragment).onRestoreInstanceState(savedInstanceState);
		}
		
		NewsFragment.getEndlessListManager(fragment).init(savedInstanceState != null);
		
		LogHelper.debug(NewsFragment.getLogTag(), "mEndless init, restoring: " + (savedInstanceState != null));

		// Stored response and change events are replayed once after a restore, then cleared so
		// none is applied twice.
		if( savedInstanceState != null )
		{
			if( fragment.pendingResponse != null )
			{
				NewsFragment.getEndlessListManager(fragment).onServiceResponse(fragment.pendingResponse);
				fragment.pendingResponse = null;
			}
			
			if( fragment.pendingChange != null )
			{
				NewsFragment.getEndlessListManager(fragment).onDataResponse();
				fragment.pendingChange = null;
			}
		}                  
		
		// newsAdapter is non-null here because setupNewsAdapter ran during manager creation.
		fragment.newsAdapter.setOnClickAtItemListener(new NewsItemClickListener(this));
		
		// Filter views are bound last. Until this point updateFilterButtons does nothing.
		sportsFilter.setFilterView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterSport);
		leaguesFilter.setFilterView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterLeague);
		
		NewsFragment.refreshFilterButtons(fragment);
	}

	//-----------------------------------------------------------------
	//Popover
	//-----------------------------------------------------------------

	private void showSportsPopover(final Activity activity) {
		// The popover takes the list width and its height minus 100 px. For example, a 1080x1500
		// list gives 1080x1400. The current popover is passed in so it can be replaced.
		popover = PopoverUtils.createPopover(
				activity, 
				popover, 
				((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterSport, 
				new Point(
						((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews.getWidth(),
						((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews.getHeight() - 100
						), 
				1, 
				this);		

		// The cast relies on initFilterPopover returning an instance of the updater class passed
		// in. The sports adapter is rebuilt from the database each time.
		sportsUpdater = (NewsFragment$NewsFragmentHolderExt$SportsContentUpdater) FilterUtils.initFilterPopover(
			this,
			2131558534,
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterSport,
			fragment.setupSportsTypesAdapter(),
			NewsFragment$NewsFragmentHolderExt.class,
			this,
			NewsFragment$NewsFragmentHolderExt$SportsContentUpdater.class,
			sportsFilter,
			new SportsAdapterUpdater(this),
			true);
	}
	
	private void showLeaguesPopover(final Activity activity) {
		popover = PopoverUtils.createPopover(
				activity, 
				popover, 
				((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterLeague, 
				new Point(
						((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews.getWidth(),
						((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews.getHeight() - 100
						), 
						1, 
				this);	
		
		// The leagues adapter is rebuilt for the currently selected sport each time the popover
		// opens.
		leaguesUpdater = (NewsFragment$NewsFragmentHolderExt$LeaguesContentUpdater) FilterUtils.initFilterPopover(
				this,
				2131558531,
				((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).filterLeague,
				fragment.setupLeaguesAdapter(),
				NewsFragment$NewsFragmentHolderExt.class,
				this,
				NewsFragment$NewsFragmentHolderExt$LeaguesContentUpdater.class,
				leaguesFilter,
				new LeaguesAdapterUpdater(this),
				false);
	}
	
	@Override
	public void popoverViewWillShow(final PopoverView view) {
		LogHelper.debug("POPOVER", "Will show");
	}

	@Override
	public void popoverViewDidShow(final PopoverView view) {
		LogHelper.debug("POPOVER", "Did show");		
	}

	@Override
	public void popoverViewWillDismiss(final PopoverView view) {
		LogHelper.debug("POPOVER", "Will dismiss");			
	}

	@Override
	public void popoverViewDidDismiss(final PopoverView view) {
		LogHelper.debug("POPOVER", "Did dismiss");
		// Clearing the reference makes a later dismissPopover call do nothing.
		popover = null;		
	}

	//-----------------------------------------------------------------
	//refresh indication
	//-----------------------------------------------------------------
	
	// swaps the refresh layout for a full-size update indicator and back
	public void showUpdateIndicator(final boolean show) {
		// Calls must alternate between true and false. Adding a view that still has a parent
		// throws IllegalStateException, and hiding first removes a view that was never added.
		if( show )
		{
			if( ((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).updateIndicator == null ) 
			{ 
				((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).updateIndicator = View.inflate(fragment.getActivity(), 2130903129, null); 
				((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).updateIndicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); 
			} 

			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).fragmentLayout.removeView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout); 
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).fragmentLayout.addView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).updateIndicator);
		}
		else
		{
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).fragmentLayout.removeView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).updateIndicator);  
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).fragmentLayout.addView(((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout); 
		}
	}

	@Override
	public void setRefreshing(final boolean refreshing) {
		// Both changes are posted to the refresh layout's queue. Stopping waits 500 ms, so the
		// indicator stays up at least that long after the stop request.
		if( refreshing )
		{
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout.post(new RefreshingRunnable(this, refreshing));
		}
		else
		{
			((NewsFragment$NewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout.postDelayed(new RefreshIndicatorRunnable(this), 500);	
		}
	}
}
