package com.ralvafen.android.ui.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.FilterButton;

/**
 * Keeps the views of one inflated news layout, looked up once. A view missing from the layout
 * leaves its field null.
 */
public class NewsFragment$NewsFragmentHolderExt$ViewHolder
{
	final NewsFragment$NewsFragmentHolderExt holderExtension;

	public NewsFragment$NewsFragmentHolderExt$ViewHolder(final NewsFragment$NewsFragmentHolderExt holderExtension, 
			final View view) {
		this.holderExtension = holderExtension;
		fragmentLayout = ((ViewGroup) view.findViewById(R.id.fragment_news_layout));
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
	/**
	 * Not part of the layout. showUpdateIndicator inflates it on first use and keeps it for reuse.
	 */
	public View updateIndicator;

	//---------------------
	//filters buttons
	//---------------------		
	public FilterButton filterSport;
	public FilterButton filterLeague;
}
