package com.ralvafen.android.ui.search;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;

import unnamed.SearchItemClickHandler;

/**
 * Creates the fragment's view holder and fills it once the view exists.
 */
public class SearchFragment$SearchFragmentHolderExt extends ViewHolderFragmentExtension {

    public final SearchFragment fragment;

    SearchFragment$SearchFragmentHolderExt(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public SearchFragment$SearchFragmentHolderExt$ViewHolder newViewHolder(View view) {
        return new SearchFragment$SearchFragmentHolderExt$ViewHolder(this, view);
    }

    public void populateViews(SearchFragment$SearchFragmentHolderExt$ViewHolder holder, Bundle inState) {
        // A saved query is applied before setupSearchAdapter reads it; with no saved state, the
        // retained fragment keeps its current query.
        if (inState != null) {
            SearchFragment.setQueryString(fragment, inState.getString("querystring"));
        }
        ((SearchFragment$SearchFragmentHolderExt$ViewHolder) getViewHolder()).listData.setAdapter(fragment.setupSearchAdapter());
        // setupSearchAdapter always builds a new adapter, so the click handler is attached to that
        // new instance each time.
        SearchFragment.getSearchAdapter(fragment).setOnClickAtItemListener(new SearchItemClickHandler(this));
    }

    @Override
    public Object createViewHolder(View root) {
        return newViewHolder(root);
    }

    @Override
    public void initView(Object holder, Bundle inState) {
        populateViews((SearchFragment$SearchFragmentHolderExt$ViewHolder) holder, inState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
