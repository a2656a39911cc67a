/*
 * Runs a news list screen. It puts the news layout on screen and fills a ListView through an
 * endless list manager, which is fed by a date-keyed data fetcher and a NewsAdapter. Sports and
 * league filters open popovers from filter buttons, and a news-type spinner sits in the action
 * bar. Most view work is handed to the nested NewsFragmentHolderExt, which finds the views, builds
 * the list manager once the layout exists, manages the popovers and swaps the refresh indicators.
 * Filter selections live in DataSingleton and are reset on a fresh start. A service response or
 * database change that was held on the fragment is replayed into the list manager after the views
 * are rebuilt from saved state.
 */
package com.ralvafen.android.ui.news;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.events.database.DatabaseNewsChangeEvent;
import com.ralvafen.android.events.requests.RequestLeaguesEvent;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.events.requests.RequestSportsTypesEvent;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.FragmentLogExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.ui.news.filters.LeaguesAdapter;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.ui.views.PopoverView;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;
import com.ralvafen.android.utils.endlesslist.rewritten.ExternalRefreshIndicationHandler;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.popover.PopoverUtils;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.FilterUtils;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

import java.util.Date;
import java.util.List;

import unnamed.LeagueFilterAccessor;
import unnamed.LeaguesAdapterUpdater;
import unnamed.LeaguesFilterButtonListener;
import unnamed.NewsDataFetcher;
import unnamed.NewsEndlessListManager;
import unnamed.NewsFragmentEventHandler;
import unnamed.NewsItemOpenListener;
import unnamed.NewsTypeFilterAccessor;
import unnamed.NewsTypeSpinnerListener;
import unnamed.RefreshIndicatorRunnable;
import unnamed.RefreshingRunnable;
import unnamed.SportsAdapterUpdater;
import unnamed.SportsFilterButtonListener;
import unnamed.SportsTypeFilterAccessor;

public class NewsFragment
	extends ExtendableFragment
	implements OnRefreshListener, Tagged{

	/**
	 * Simple class name, shared by the log extension, getObjectTag and every LogHelper call made
	 * through getLogTag.
	 */
	private static final String tag = NewsFragment.class
										.getSimpleName();

	//---------------------
	//endless
	//---------------------

	EndlessListManager<News, Date, RequestNewsEvent.NewsResponseEvent> endlessListManager;

	/**
	 * Static bridge so helper classes can reach the package-private manager; it returns null until
	 * the holder's setupViews has built the manager.
	 */
	public static EndlessListManager getEndlessListManager(final NewsFragment instance) {
		return instance.endlessListManager;
	}

	public static String getLogTag() {
		return tag;
	}

	//---------------------
	//adapters
	//---------------------

	NewsAdapter newsAdapter;

	/**
	 * Replaced with a fresh adapter each time setupSportsTypesAdapter runs, so callers must read
	 * it again rather than keep an old reference.
	 */
	private SportsAdapter sportsAdapter;

	public static SportsAdapter getSportsAdapter(final NewsFragment instance) {
		return instance.sportsAdapter;
	}

	private LeaguesAdapter leaguesAdapter;

	public static LeaguesAdapter getLeaguesAdapter(final NewsFragment instance) {
		return instance.leaguesAdapter;
	}

	//---------------------
	//holder's extension, the UI tree resolver and popover handler.
	//---------------------
	public NewsFragment.NewsFragmentHolderExt holderExtension = new NewsFragment.NewsFragmentHolderExt(this);

	/**
	 * Lets outside helper classes re-evaluate whether the league button is enabled, for example
	 * after the news type changes.
	 */
	public static void refreshFilterButtons(final NewsFragment instance) {
		instance.updateFilterButtons();
	}

	//---------------------
	//event handler.
	//---------------------
	private EventsExtension eventsExtension = new NewsFragmentEventHandler(this, this);

	/**
	 * Exposes the event handler so the nested updaters can send request events under this
	 * fragment's identity.
	 */
	public static EventsExtension getEventsExtension(final NewsFragment instance) {
		return instance.eventsExtension;
	}

	//---------------------
	//pending db change event
	//---------------------
	public DatabaseNewsChangeEvent pendingChange = null;

	//---------------------
	//pending service response
	//---------------------
	public RequestNewsEvent.NewsResponseEvent pendingResponse = null;

	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	/**
	 * Field initialisers run before this body, so holderExtension and eventsExtension are already
	 * non-null when they are registered, in the order listed.
	 */
	public NewsFragment(){
		registerExtension(holderExtension);
		registerExtension(eventsExtension);
		registerExtension(new FragmentLogExtension(tag));
		registerExtension( new GoogleAnalyticsFragmentExtension(R.string.com_ralvafen_android_ui_news_NewsFragment) );
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without this flag Android never calls onCreateOptionsMenu, so the news-type spinner
		// would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public String getObjectTag() {
		return tag;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates without attaching, because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_news, container, false);
	}


	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_news, menu);

		final MenuItem spinnerItem = menu.findItem(R.id.menuitem_spinner_newstype);
		// Expanding the item shows the spinner at once; the cast below requires the menu's action
		// view to be a Spinner.
		spinnerItem.expandActionView();
		final Spinner typeSpinner = (Spinner) spinnerItem.getActionView();

		final String[] items = getResources().getStringArray(R.array.news_types);
		final ArrayAdapter<String> typesSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sports_item_layout, android.R.id.text1, items);
		typeSpinner.setAdapter(typesSpinnerAdapter);

		if( holderExtension != null )
		{
			// Starts the spinner on the stored news type; for example, filter data 0 selects the
			// first entry of the news_types array.
			typeSpinner.setSelection((Integer) NewsFragment.NewsFragmentHolderExt.getNewsTypeFilter(holderExtension).getFilterData());
		}

		// The listener is attached only after the initial selection is set.
		typeSpinner.setOnItemSelectedListener(new NewsTypeSpinnerListener(this));
	}

	// the league filter is only available for the first news type
	private void updateFilterButtons()
	{
		if( holderExtension != null &&
			NewsFragment.NewsFragmentHolderExt.getNewsTypeFilter(holderExtension) != null )
		{
			// For example, news type 2 disables the league button and type 0 enables it again.
			if( (Integer) NewsFragment.NewsFragmentHolderExt.getNewsTypeFilter(holderExtension).getFilterData() != 0 )
			{
				// The filter view stays null until setupViews assigns it, so a call made before
				// the views exist changes nothing.
				if( NewsFragment.NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView() != null )
					NewsFragment.NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView().setEnabled(false);
			}
			else
			{
				if( NewsFragment.NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView() != null )
					NewsFragment.NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView().setEnabled(true);
			}
		}
	}

	//-----------------------------------------------------------------
	//data fetcher
	//-----------------------------------------------------------------

	DataFetcher<Date> dataFetcher;
	/**
	 * Null until setupViews creates a NewsDataFetcher.
	 */
	public static DataFetcher getDataFetcher(final NewsFragment instance) {
		return instance.dataFetcher;
	}

	//-----------------------------------------------------------------
	//actions
	//-----------------------------------------------------------------

	@Override
	public void onRefresh() {

		// Called by the SwipeRefreshLayout gesture, because setupViews makes this fragment the
		// layout's refresh listener; it asks the manager to reload the top of the list.
		endlessListManager.updateListBeginning(true);
	}

	//-----------------------------------------------------------------
	//data setup
	//-----------------------------------------------------------------

	public NewsAdapter setupNewsAdapter() {
		// Builds the adapter with null data and stores it in the field, which must be set before
		// setupViews attaches the item click listener.
		newsAdapter = new NewsAdapter(null);
		return newsAdapter;
	}

	//-----------------------------------------------------------------
	//popover filter setup
	//-----------------------------------------------------------------

	public SportsAdapter setupSportsTypesAdapter() {
		// Sports are read from the local database on every call, so each popover shows current
		// stored rows.
		final List<SportsType> data = RalvaFenDBUtils.getSports(getActivity(), true);
		sportsAdapter = new SportsAdapter(data);
		return sportsAdapter;
	}

	public LeaguesAdapter setupLeaguesAdapter() {
		// Leagues are limited to the sports id currently held by the sports filter, so the league
		// list follows the chosen sport.
		List<League> data = RalvaFenDBUtils.getLeagues(getActivity(), (Long) NewsFragment.NewsFragmentHolderExt.getSportsFilter(holderExtension).getFilterData());
		leaguesAdapter = new LeaguesAdapter(data);
		return leaguesAdapter;
	}

	//-----------------------------------------------------------------
	//life cycle
	//-----------------------------------------------------------------

	@Override
	public void onResume(){
		super.onResume();

		LogHelper.debug(tag, "mEndless: " + (endlessListManager != null));

		// The manager exists only after the view setup, so resume can come before it and must be
		// guarded.
		if( endlessListManager != null )
		{
			LogHelper.debug(tag, "mEndless resume");
			endlessListManager.onHostResume();
		}
	}

	@Override
	public void onPause(){
		super.onPause();

		if( endlessListManager != null )
			endlessListManager.onHostPause();

		// Closes any open filter popover so it does not stay on screen over a paused fragment.
		if( holderExtension != null )
			holderExtension.dismissPopover();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState){
		super.onSaveInstanceState(outState);

		// The manager's state goes into the bundle here and is read back in setupViews before
		// init(true) runs.
		if( endlessListManager != null )
			endlessListManager.onSaveInstanceState(outState);
	}

	/**
	 * Static nested class that keeps an explicit fragment reference. It resolves the view tree,
	 * sets up the list and filters, and acts as the popover delegate and refresh indicator
	 * handler.
	 */
	public static class NewsFragmentHolderExt
		extends ViewHolderFragmentExtension
		implements PopoverView.PopoverViewDelegate, ExternalRefreshIndicationHandler, PopoverHolder{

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

		/**
		 * Clears the reference after dismissing, so the next popover call starts with no popover;
		 * popoverViewDidDismiss clears it as well.
		 */
		@Override
		public void dismissPopover() {
			if( getPopover() != null )
			{
				getPopover().dissmissPopover(false);
				setPopover(null);
			}
		}

		//---------------------
		//filter content updaters
		//---------------------
		public NewsFragment.NewsFragmentHolderExt.SportsContentUpdater sportsUpdater;
		/**
		 * Both updaters are replaced each time their popover is opened, through the instance
		 * returned by FilterUtils.initFilterPopover.
		 */
		public NewsFragment.NewsFragmentHolderExt.LeaguesContentUpdater leaguesUpdater;

		//---------------------
		//filter
		//---------------------

		private FilterDataAccessor<Long> sportsFilter = new SportsTypeFilterAccessor(this);

		/**
		 * Static accessors expose the private accessors to the helper classes that drive the
		 * filters.
		 */
		public static FilterDataAccessor getSportsFilter(final NewsFragment.NewsFragmentHolderExt instance) {
			return instance.sportsFilter;
		}

		public static void showSportsPopover(final NewsFragment.NewsFragmentHolderExt instance,
				final Activity activity) {
			instance.showSportsPopover(activity);
		}

		private FilterDataAccessor<Long> leaguesFilter = new LeagueFilterAccessor(this);

		public static FilterDataAccessor getLeaguesFilter(final NewsFragment.NewsFragmentHolderExt instance) {
			return instance.leaguesFilter;
		}

		public static void showLeaguesPopover(final NewsFragment.NewsFragmentHolderExt instance,
				final Activity activity) {
			instance.showLeaguesPopover(activity);
		}

		private FilterDataAccessor<Integer> newsTypeFilter = new NewsTypeFilterAccessor(this);

		public static FilterDataAccessor getNewsTypeFilter(final NewsFragment.NewsFragmentHolderExt instance) {
			return instance.newsTypeFilter;
		}

		/**
		 * The accessor fields are initialised before this body runs, so they receive this holder
		 * while its fragment field is still unset. Each accessor is then linked to the other two.
		 */
		NewsFragmentHolderExt(final NewsFragment fragment) {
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
			setupViews((NewsFragment.NewsFragmentHolderExt.ViewHolder) holder, savedInstanceState);
		}

		@Override
		public void onCreate(final Bundle savedInstanceState)
		{
			// Only a fresh start (no saved state) clears the shared filters, resets the news type
			// to position 0 and seeds the sport and league from the application's current
			// selection. A restore keeps whatever DataSingleton already holds.
			super.onCreate(savedInstanceState);

			RalvaFenApplication app = RalvaFenApplication.from(fragment.getActivity());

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

		public NewsFragment.NewsFragmentHolderExt.ViewHolder buildViewHolder(final View view) {
			return new NewsFragment.NewsFragmentHolderExt.ViewHolder(this, view);
		}

		public void setupViews(final NewsFragment.NewsFragmentHolderExt.ViewHolder holder,
				final Bundle savedInstanceState) 
		{
			LogHelper.debug(NewsFragment.getLogTag(), "initView");

			//init toggling action bar if possible
			final Activity activity = fragment.getActivity();
			// Action-bar hiding applies only when the host activity implements the hideable
			// interface; the news list becomes the view whose scrolling drives it.
			if( activity instanceof HideableActionBarExtension.HideableActionBarEnabledActivity )
			{
				((HideableActionBarExtension.HideableActionBarEnabledActivity) activity).getHideableActionBarExtension().initializeScrollingView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews);
				if( activity.getActionBar() != null )
				{
					activity.getActionBar().hide();
				}
			}

			//swipe refresh layout init
			((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout.setOnRefreshListener(fragment);

			//filter buttons init
			((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterSport.setOnClickListener(new SportsFilterButtonListener(this));
			((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterLeague.setOnClickListener(new LeaguesFilterButtonListener(this));

			((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterSport.setFilterEnabled( sportsFilter.getFilterData() != null );
			((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterLeague.setFilterEnabled( leaguesFilter.getFilterData() != null );

			//---------------------
			//endless init
			//---------------------
			fragment.dataFetcher  = new NewsDataFetcher(this, true, false);

			// The adapter is created inside this call, so fragment.newsAdapter is set before the
			// click listener below uses it. The fifth argument is true only when the news type
			// filter is 0.
			fragment.endlessListManager = new NewsEndlessListManager(
					this,
					((NewsFragment.NewsFragmentHolderExt.ViewHolder)getViewHolder()).listNews, 
					NewsFragment.getDataFetcher(fragment),
					fragment.setupNewsAdapter(),
					newsTypeFilter.getFilterData() == 0, 
					1);

			LogHelper.debug(NewsFragment.getLogTag(), "mEndless created");
			// Registers this holder as the manager's handler for refresh indication, so indication
			// goes through setRefreshing and showUpdateIndicator here.
			NewsFragment.getEndlessListManager(fragment).setExternalRefreshIndicationHandler(this);
			NewsFragment.getEndlessListManager(fragment).setShowTopLoadingView(false);

			// Saved state must be restored into the manager before init, which is told it is
			// restoring.
			if( savedInstanceState != null )
			{
				NewsFragment.getEndlessListManager(fragment).onRestoreInstanceState(savedInstanceState);
			}

			NewsFragment.getEndlessListManager(fragment).init(savedInstanceState != null);

			LogHelper.debug(NewsFragment.getLogTag(), "mEndless init, restoring: " + (savedInstanceState != null));

			// A response or database change held while the views were gone is replayed only on the
			// restore path, then cleared so it is not applied twice.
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

			fragment.newsAdapter.setOnClickAtItemListener(new NewsItemOpenListener(this));

			// The filter views are assigned last; refreshFilterButtons needs them non-null to
			// enable or disable the league button.
			sportsFilter.setFilterView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterSport);
			leaguesFilter.setFilterView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterLeague);

			NewsFragment.refreshFilterButtons(fragment);
		}

		//-----------------------------------------------------------------
		//Popover
		//-----------------------------------------------------------------

		private void showSportsPopover(final Activity activity) {
			// The popover is sized from the news list, for example a 720 by 1100 list gives a 720
			// by 1000 point. The current popover is passed in as well.
			popover = PopoverUtils.createPopover(
					activity, 
					popover, 
					((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterSport, 
					new Point(
							((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews.getWidth(),
							((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews.getHeight() - 100
							), 
					1, 
					this);		

			// This relies on initFilterPopover returning an instance of the updater class passed
			// in. The sports adapter is rebuilt from the database each time.
			sportsUpdater = FilterUtils.initFilterPopover(
				this,
				R.string.filter_sports_types,
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterSport,
				fragment.setupSportsTypesAdapter(),
				NewsFragment.NewsFragmentHolderExt.class,
				this,
				NewsFragment.NewsFragmentHolderExt.SportsContentUpdater.class,
				sportsFilter,
				new SportsAdapterUpdater(this),
				true);
		}

		private void showLeaguesPopover(final Activity activity) {
			// Mirrors showSportsPopover, but with the league title, button, adapter and updater
			// classes, and false as the last flag.
			popover = PopoverUtils.createPopover(
					activity, 
					popover, 
					((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterLeague, 
					new Point(
							((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews.getWidth(),
							((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).listNews.getHeight() - 100
							), 
							1, 
					this);	

			leaguesUpdater = FilterUtils.initFilterPopover(
					this,
					R.string.filter_leagues,
					((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).filterLeague,
					fragment.setupLeaguesAdapter(),
					NewsFragment.NewsFragmentHolderExt.class,
					this,
					NewsFragment.NewsFragmentHolderExt.LeaguesContentUpdater.class,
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
			// Clearing the reference keeps dismissPopover from dismissing a popover that is
			// already gone.
			popover = null;		
		}

		//-----------------------------------------------------------------
		//refresh indication
		//-----------------------------------------------------------------

		// swaps the refresh layout for a full-size update indicator and back
		public void showUpdateIndicator(final boolean show) {
			// The indicator is inflated once, then kept on the holder and reused. Showing it
			// replaces the refresh layout with an indicator that fills the parent; hiding it puts
			// the refresh layout back as the last child of fragmentLayout.
			if( show )
			{
				if( ((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).updateIndicator == null ) 
				{ 
					((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).updateIndicator = View.inflate(fragment.getActivity(), R.layout.news_progress_layout, null); 
					((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).updateIndicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); 
				} 

				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).fragmentLayout.removeView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout); 
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).fragmentLayout.addView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).updateIndicator);
			}
			else
			{
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).fragmentLayout.removeView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).updateIndicator);  
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).fragmentLayout.addView(((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout); 
			}
		}

		@Override
		public void setRefreshing(final boolean refreshing) {
			// Turning refreshing on is posted to run after the current layout pass; turning it off
			// posts a RefreshIndicatorRunnable 500 ms later.
			if( refreshing )
			{
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout.post(new RefreshingRunnable(this, refreshing));
			}
			else
			{
				((NewsFragment.NewsFragmentHolderExt.ViewHolder) getViewHolder()).refreshLayout.postDelayed(new RefreshIndicatorRunnable(this), 500);	
			}
		}

		/**
		 * Passed by class to FilterUtils.initFilterPopover in showLeaguesPopover; it asks the
		 * service for fresh leagues for the popover list.
		 */
		public static class LeaguesContentUpdater 
			extends ListContentUpdater{

			final NewsFragment.NewsFragmentHolderExt holderExtension;

			public LeaguesContentUpdater(final NewsFragment.NewsFragmentHolderExt holderExtension, 
					final ListView listView, 
					final BaseAdapter adapter) {
				super(listView, adapter);
				this.holderExtension = holderExtension;
			}

			@Override
			protected boolean actualSendUpdateRequest() {
				boolean requestSent = false;

				// When offline it sends nothing and returns false; otherwise it returns true once
				// the event is sent.
				if( ConnectivityUtils.isConnected(holderExtension.fragment.getActivity()) )
				{
					// Each request carries a freshly generated nonce, plus the events extension
					// identity that marks which handler sent it.
					NewsFragment.getEventsExtension(holderExtension.fragment).sendEvent(new RequestLeaguesEvent(holderExtension.fragment.getActivity(), 
							new RequestLeaguesEvent.LeaguesParams( NetworkUtils.generateMD5Nonce() ),
							NewsFragment.getEventsExtension(holderExtension.fragment).getIdentity(),
							"leagues for the filter popup"));

					requestSent = true;
				}

				return requestSent;
			}

			/**
			 * No extra work is done when the league request is answered.
			 */
			@Override
			protected void actualOnUpdateRequestResponse() {
			}
		}

		/**
		 * Same role as LeaguesContentUpdater, but for the sports popover: it requests sports
		 * types.
		 */
		public static class SportsContentUpdater 
			extends ListContentUpdater{

			final NewsFragment.NewsFragmentHolderExt holderExtension;

			public SportsContentUpdater(final NewsFragment.NewsFragmentHolderExt holderExtension, 
					final ListView listView, 
					final BaseAdapter adapter) {
				super(listView, adapter);
				this.holderExtension = holderExtension;
			}

			@Override
			protected boolean actualSendUpdateRequest() {
				boolean requestSent = false;

				// When offline it sends nothing and returns false; otherwise it sends the request
				// and returns true.
				if( ConnectivityUtils.isConnected(holderExtension.fragment.getActivity()) )
				{
					NewsFragment.getEventsExtension(holderExtension.fragment).sendEvent(new RequestSportsTypesEvent(holderExtension.fragment.getActivity(), 
							new RequestSportsTypesEvent.SportsTypesParams( NetworkUtils.generateMD5Nonce() ),
							NewsFragment.getEventsExtension(holderExtension.fragment).getIdentity(),
							"sports types for the filter popup"));

					requestSent = true;
				}

				return requestSent;
			}

			/**
			 * No extra work is done when the sports request is answered.
			 */
			@Override
			protected void actualOnUpdateRequestResponse() {
			}	
		}

		/**
		 * Resolves the layout's views once by id when the view is inflated. updateIndicator is not
		 * in the layout and is created lazily by showUpdateIndicator.
		 */
		public static class ViewHolder
		{
			final NewsFragment.NewsFragmentHolderExt holderExtension;

			public ViewHolder(final NewsFragment.NewsFragmentHolderExt holderExtension, 
					final View view) {
				this.holderExtension = holderExtension;
				fragmentLayout = ((ViewGroup) view.findViewById(R.id.fragment_news_layout));
				// The news list uses the platform id android.R.id.list, so the layout must declare
				// its ListView with that id.
				listNews = ((ListView)view.findViewById(android.R.id.list));
				refreshLayout = ((SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout));
				filterSport = ((FilterButton) view.findViewById(R.id.news_filter_sport));
				filterLeague = ((FilterButton) view.findViewById(R.id.news_filter_league));
			}

			//---------------------
			//UI elements
			//---------------------

			public ViewGroup fragmentLayout;
			public ListView listNews;
			public SwipeRefreshLayout refreshLayout;
			public View updateIndicator;

			//---------------------
			//filters buttons
			//---------------------		
			public FilterButton filterSport;
			public FilterButton filterLeague;
		}
	}
}
