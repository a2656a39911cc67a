/*
 * Expandable list adapter that also creates the holders for its group and child rows, chosen by
 * view type.
 */
package com.ralvafen.android.adapters.base;

import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

public interface ExpandableHolderListAdapter extends ExpandableListAdapter {
    AbsExpandableListViewHolder createGroupViewHolder(ViewGroup parent, int viewType);
    AbsExpandableListViewHolder createGhildViewHolder(ViewGroup parent, int viewType);

}
