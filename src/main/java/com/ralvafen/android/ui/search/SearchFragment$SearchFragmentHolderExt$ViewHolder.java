package com.ralvafen.android.ui.search;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

/**
 * Holds the result list from android.R.id.list; mAutoComplete comes from the options menu, not
 * this layout.
 */
public class SearchFragment$SearchFragmentHolderExt$ViewHolder {
    public ListView listData;
    public AutoCompleteTextView mAutoComplete;
    final SearchFragment$SearchFragmentHolderExt extension;

    public SearchFragment$SearchFragmentHolderExt$ViewHolder(SearchFragment$SearchFragmentHolderExt extension, View view) {
        this.extension = extension;
        listData = (ListView) view.findViewById(android.R.id.list);
    }
}
