/*
 * Wraps a BaseAdapter as a ListAdapter for a plain ListView and forwards every call to it
 * unchanged, so EndlessAbstractDecorator can add paging. It records the position of each row being
 * drawn and refreshes the wrapped adapter when offline mode changes.
 */
package com.ralvafen.android.utils.endlesslist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.ralvafen.android.utils.connectivity.ConnectivityResolver;

import java.io.Serializable;

public class EndlessListDecorator<P extends Serializable> extends EndlessAbstractDecorator<P> implements ListAdapter {

    private final String logTag = this.getClass().getSimpleName();
    /**
     * Owns all rows; getCount returns its count, which EndlessListManager compares with the last
     * visible position to detect the end of the list.
     */
    private BaseAdapter adapter;

    public EndlessListDecorator(Context context, BaseAdapter adapter,
                                DataFetcher<P> fetcher, ConnectivityResolver helper,
                                P initialDataStart, int initialLoadCount, int decoratingValue) {

        super(context, fetcher, helper, initialDataStart, initialLoadCount, decoratingValue);
        this.adapter = adapter;
    }

    /**
     * Notifies the wrapped adapter after the base class stores the mode, so the list redraws.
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
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored in the inherited mCurrentPosition before delegating, so the base class sees the
        // last row the list asked for.
        mCurrentPosition = position;
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering on the wrapped adapter lets its notifyDataSetChanged reach the list
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }
}
