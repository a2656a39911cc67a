/*
 * Wraps a BaseExpandableListAdapter so EndlessAbstractDecorator's paging logic can sit on an
 * ExpandableListView. Every ExpandableListAdapter call goes unchanged to the wrapped adapter. The
 * only additions are recording the group position being drawn and refreshing the wrapped adapter
 * when offline mode changes. Data set observers are registered on the wrapped adapter, so its own
 * notifyDataSetChanged calls reach the list directly.
 */
package com.ralvafen.android.utils.endlesslist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.ralvafen.android.utils.connectivity.ConnectivityResolver;

import java.io.Serializable;

public class EndlessExpandableListDecorator<P extends Serializable> extends EndlessAbstractDecorator<P>  implements ExpandableListAdapter {

    private final String logTag = this.getClass().getSimpleName();
    /**
     * The caller's adapter owns all data, counts, ids and views; the decorator adds no rows of its
     * own.
     */
    private BaseExpandableListAdapter adapter;

    /**
     * The fetcher, connectivity resolver, initial start parameter, initial load count and
     * decorating value go to the base class; only the adapter is kept here.
     */
    public EndlessExpandableListDecorator(Context context,
                                          BaseExpandableListAdapter adapter, DataFetcher<P> fetcher,
                                          ConnectivityResolver helper, P initialDataStart,
                                          int initialLoadCount, int decoratingValue) {

        super(context, fetcher, helper, initialDataStart, initialLoadCount, decoratingValue);
        this.adapter = adapter;
    }

    /**
     * After the base class stores the mode, notifying the wrapped adapter makes the list redraw
     * with it.
     */
    @Override
    public void setOfflineMode(boolean mode) {
        super.setOfflineMode(mode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return adapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return adapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                            boolean isLastChild, View convertView, ViewGroup parent) {

        return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return adapter.getChildrenCount(groupPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return adapter.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return adapter.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return adapter.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // This is the wrapped adapter's own count; loading headers and footers are added to the
        // list view and are not counted here.
        return adapter.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return adapter.getGroupId(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Stores the group being drawn in the inherited mCurrentPosition before delegating;
        // getChildView does not update it, so in this class it only ever holds a group position.
        mCurrentPosition = groupPosition;

        return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return adapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        adapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        adapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

}
