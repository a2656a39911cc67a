package com.ralvafen.android.ui.common;

import android.view.View;
import android.widget.ListView;

/**
 * Holds the ListView found in the fragment's root view.
 */
public class SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder {

    final SelectIDFragment$SelectIDFragmentHolderExt extension;
    public ListView listData;

    public SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder(SelectIDFragment$SelectIDFragmentHolderExt ext, View view)
    {
        this.extension = ext;
        // The layout must contain a ListView with android.R.id.list, or listData stays null.
        listData = (ListView) view.findViewById(android.R.id.list);
    }
}
