package com.ralvafen.android.ui.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ralvafen.android.R;

/**
 * Holds the list and refresh layout found in the fragment's root view.
 */
public class RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder {

    final RelatedNewsFragment$RelatedNewsFragmentHolderExt extension;

    public ListView listNews;
    public SwipeRefreshLayout refreshLayout;

    public RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder(RelatedNewsFragment$RelatedNewsFragmentHolderExt ext, View view) {
        this.extension = ext;

        // Both views must exist in the layout with these ids; findViewById gives null for a
        // missing one.
        listNews = (ListView) view.findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    }

}
