package com.ralvafen.android.ui.videos;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.FilterButton;

/**
 * Reference all views here
 */
public class VideosFragment$VideosFragmentHolderExt$ViewHolder {
    final VideosFragment$VideosFragmentHolderExt extension;


    public ViewGroup fragmentLayout;
    /**
     * Bound to android.R.id.list; despite the field name it shows videos.
     */
    public ListView listNews;
    /**
     * Not looked up here: showUpdateIndicator inflates it on first use and keeps it.
     */
    public View updateIndicator;
    public SwipeRefreshLayout refreshLayout;
    public FilterButton filterSport;
    public FilterButton filterLeague;

    public VideosFragment$VideosFragmentHolderExt$ViewHolder(VideosFragment$VideosFragmentHolderExt videosFragmentHolderExt, View baseView) {
        this.extension = videosFragmentHolderExt;

        fragmentLayout = (ViewGroup) baseView.findViewById(R.id.fragment_videos_fragment_layout);
        listNews = (ListView) baseView.findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.fragment_videos_swipe_refresh_layout);
        filterSport = (FilterButton) baseView.findViewById(R.id.filter_sport);
        filterLeague = (FilterButton) baseView.findViewById(R.id.filter_league);
    }
}
