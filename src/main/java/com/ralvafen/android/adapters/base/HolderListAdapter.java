/*
 * List adapter that creates a row holder for a given view type.
 */
package com.ralvafen.android.adapters.base;

import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface HolderListAdapter extends ListAdapter {
    AbsListViewHolder createViewHolder(ViewGroup parent, int viewType);
}
