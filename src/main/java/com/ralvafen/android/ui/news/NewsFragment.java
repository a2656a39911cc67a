package com.ralvafen.android.ui.news;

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
import com.ralvafen.android.data.model.League;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.SportsType;
import com.ralvafen.android.events.database.DatabaseNewsChangeEvent;
import com.ralvafen.android.events.requests.RequestNewsEvent$NewsResponseEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.FragmentLogExtension;
import com.ralvafen.android.ui.base.extensions.GoogleAnalyticsFragmentExtension;
import com.ralvafen.android.ui.news.filters.LeaguesAdapter;
import com.ralvafen.android.ui.news.filters.SportsAdapter;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.Date;
import java.util.List;

import unnamed.NewsFragmentEventHandler;
import unnamed.NewsTypeSpinnerListener;

/**
 * Fragment showing the news list. Its view setup, filter popovers and event handling live in
 * registered extensions, and swipe-to-refresh reaches it through OnRefreshListener.
 */
public class NewsFragment
	extends ExtendableFragment
	implements OnRefreshListener, Tagged{

	private static final String tag = NewsFragment.class
										.getSimpleName();

	//---------------------
	//endless
	//---------------------

	EndlessListManager<News, Date, RequestNewsEvent$NewsResponseEvent> endlessListManager;

	/**
	 * Static accessors give the holder extension and listener classes access to this fragment's
	 * package-private and private state.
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
	public NewsFragment$NewsFragmentHolderExt holderExtension = new NewsFragment$NewsFragmentHolderExt(this);

	/**
	 * Re-runs the league button enable rule. Call it again whenever the news type filter changes.
	 */
	public static void refreshFilterButtons(final NewsFragment instance) {
		instance.updateFilterButtons();
	}

	//---------------------
	//event handler.
	//---------------------
	private EventsExtension eventsExtension = new NewsFragmentEventHandler(this, this);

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
	public RequestNewsEvent$NewsResponseEvent pendingResponse = null;

	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	/**
	 * Field initializers run before this body, so both extensions already exist here. They are
	 * registered in the order written.
	 */
	public NewsFragment(){
		registerExtension(holderExtension);
		registerExtension(eventsExtension);
		registerExtension(new FragmentLogExtension(tag));
		registerExtension( new GoogleAnalyticsFragmentExtension(2131558443) );
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is never called, and the news type spinner would
		// not appear.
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

		return inflater.inflate(2130903092, container, false);
	}


	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(2131689477, menu);

		final MenuItem spinnerItem = menu.findItem(R.id.menuitem_spinner_newstype);
		spinnerItem.expandActionView();
		final Spinner typeSpinner = (Spinner) spinnerItem.getActionView();

		final String[] items = getResources().getStringArray(2131165186);
		final ArrayAdapter<String> typesSpinnerAdapter = new ArrayAdapter<String>(getActivity(), 2130903106, android.R.id.text1, items);
		typeSpinner.setAdapter(typesSpinnerAdapter);

		if( holderExtension != null )
		{
			// The news type filter data must be a non-null Integer here. Unboxing null would
			// throw.
			typeSpinner.setSelection((Integer) NewsFragment$NewsFragmentHolderExt.getNewsTypeFilter(holderExtension).getFilterData());
		}

		typeSpinner.setOnItemSelectedListener(new NewsTypeSpinnerListener(this));
	}

	// the league filter is only available for the first news type
	private void updateFilterButtons()
	{
		// Does nothing until setupViews has bound the league filter view, because getFilterView is
		// null before then.
		if( holderExtension != null &&
			NewsFragment$NewsFragmentHolderExt.getNewsTypeFilter(holderExtension) != null )
		{
			// 0 is the first news type, the only one that enables the league filter.
			if( (Integer) NewsFragment$NewsFragmentHolderExt.getNewsTypeFilter(holderExtension).getFilterData() != 0 )
			{
				if( NewsFragment$NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView() != null )
					NewsFragment$NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView().setEnabled(false);
			}
			else
			{
				if( NewsFragment$NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView() != null )
					NewsFragment$NewsFragmentHolderExt.getLeaguesFilter(holderExtension).getFilterView().setEnabled(true);
			}
		}
	}

	//-----------------------------------------------------------------
	//data fetcher
	//-----------------------------------------------------------------

	DataFetcher<Date> dataFetcher;
	public static DataFetcher getDataFetcher(final NewsFragment instance) {
		return instance.dataFetcher;
	}

	//-----------------------------------------------------------------
	//actions
	//-----------------------------------------------------------------

	@Override
	public void onRefresh() {

		// endlessListManager is created in setupViews, so a refresh is only possible after the
		// view is set up.
		endlessListManager.updateListBeginning(true);
	}

	//-----------------------------------------------------------------
	//data setup
	//-----------------------------------------------------------------

	public NewsAdapter setupNewsAdapter() {
		// Each call builds a new empty adapter and replaces the stored one. setupViews hands it to
		// the list manager.
		newsAdapter = new NewsAdapter(null);
		return newsAdapter;
	}

	//-----------------------------------------------------------------
	//popover filter setup
	//-----------------------------------------------------------------

	public SportsAdapter setupSportsTypesAdapter() {
		// Sports are read from the local database again on every popover opening, so the list
		// reflects the latest stored data.
		final List<SportsType> data = RalvaFenDBUtils.getSports(getActivity(), true);
		sportsAdapter = new SportsAdapter(data);
		return sportsAdapter;
	}

	public LeaguesAdapter setupLeaguesAdapter() {
		// Leagues are limited to the sport selected in the sports filter. That value is passed on
		// as-is, including null.
		List<League> data = RalvaFenDBUtils.getLeagues(getActivity(), (Long) NewsFragment$NewsFragmentHolderExt.getSportsFilter(holderExtension).getFilterData());
		leaguesAdapter = new LeaguesAdapter(data);
		return leaguesAdapter;
	}

	//-----------------------------------------------------------------
	//life cycle
	//-----------------------------------------------------------------

	@Override
	public void onResume(){
		super.onResume();

		// The list manager stays null until the view is set up, hence the null checks in these
		// lifecycle callbacks.
		LogHelper.debug(tag, "mEndless: " + (endlessListManager != null));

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

		// Closes any open filter popover so it does not stay attached while the fragment is not
		// resumed.
		if( holderExtension != null )
			holderExtension.dismissPopover();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState){
		super.onSaveInstanceState(outState);

		// setupViews restores this state through onRestoreInstanceState when savedInstanceState is
		// non-null.
		if( endlessListManager != null )
			endlessListManager.onSaveInstanceState(outState);
	}
}
