/*
 * Holder for expandable list rows: it keeps the row view it was attached to, lets subclasses look
 * up child views in it, and defines the create, bind and update steps an adapter drives.
 */
package com.ralvafen.android.adapters.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbsExpandableListViewHolder {
    private View view;

    public View getRecycledView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * As in AbsListViewHolder: the view is stored before bindView, so findViewById works inside it.
     */
    void attachView(ExpandableHolderListAdapter adapter, View view) {
        this.view = view;
        bindView(adapter);
        // The tag lets the holder be recovered from a recycled view.
        view.setTag(this);
    }

    public abstract View createView(ExpandableHolderListAdapter adapter, ViewGroup parent);

    public abstract void bindView(ExpandableHolderListAdapter adapter);

    public abstract void updateView(ExpandableHolderListAdapter adapter, int groupPosition, int childPosition);

    public abstract boolean isHolderRecyclable();
}
