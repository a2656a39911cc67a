/*
 * Looks up the blogs screen's views once from the inflated root and keeps them in public fields,
 * which the holder extension reads, wires and swaps. updateIndicator is not looked up here; it
 * stays null until showUpdateIndicator inflates it.
 */
package com.ralvafen.android.ui.blogs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.views.FilterButton;

public class BlogsFragmentViewHolder {
    final BlogsFragmentHolderExt holder;
    
    public ViewGroup fragmentLayout;
    public ListView listNews;
    public SwipeRefreshLayout refreshLayout;
    public View updateIndicator;
    public FilterButton filterSport;
    public FilterButton filterAuthor;
    
    public BlogsFragmentViewHolder(final BlogsFragmentHolderExt holder,
                                   final View root) {
        this.holder = holder;
        
        // findViewById returns null for an id that is missing from the inflated layout, and a view
        // of a different type makes its cast throw ClassCastException.
        this.fragmentLayout = (ViewGroup) root.findViewById(R.id.newsFragment);
        this.listNews = (ListView) root.findViewById(android.R.id.list);
        this.refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.newsSwipeRefreshLayout);
        this.filterSport = (FilterButton) root.findViewById(R.id.filterSportType);
        this.filterAuthor = (FilterButton) root.findViewById(R.id.filterAuthor);
    }
}
