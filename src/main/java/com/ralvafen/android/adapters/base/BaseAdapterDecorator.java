package com.ralvafen.android.adapters.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.WrapperListAdapter;

/**
 * A decorator container for {@link BaseAdapter}, which forwards all calls to the wrapped
 * {@link BaseAdapter}, so that single methods can be overridden to extend it.
 */

public class BaseAdapterDecorator extends BaseAdapter implements WrapperListAdapter {
    /**
     * Decorators may wrap other decorators; each layer multiplies the number of view types.
     */
    private final BaseAdapter adapter;

    /**
     * Used by decorated {@link BaseAdapterDecorator} instances in order
     * to add <strong>extra</strong> view types
     * Useful, for example, when you add layers of additional data between data which was shown
     * by decorated {@link BaseAdapterDecorator},
     * but that data has different view types then actual data
     * @param position Position of the item
     * @return A number between 0 and {@link #getDecoratorViewTypeCount()} minus 1
     * @see #getItemViewType(int)
     * @see #getDecoratorViewTypeCount()
     */
    public int getItemDecoratorViewType(int position) {
        return 0;
    }

    /**
     * Returns an <strong>extra</strong> number of types that this adapter's views will have.
     * If your adapter has several types of views, override this method and {@link #getItemDecoratorViewType(int)} to account for it.
     *
     * @return Should always be greater than 0
     * @see #getItemViewType(int)
     * @see #getItemDecoratorViewType(int)
     */
    public int getDecoratorViewTypeCount() {
        // Returning 0 would make getViewTypeCount return 0, which AbsListView rejects.
        return 1;
    }


    public BaseAdapterDecorator(BaseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public BaseAdapter getWrappedAdapter() {
        return adapter;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    /**
     * This method isn't intended to be overridden, unless
     * you know for sure that you should override it
     */
    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return adapter.getDropDownView(position, convertView, parent);
    }

    /**
     * This method isn't intended to be overridden, manipulate views in {@link #getItemDecoratorViewType(int)}
     */
    @Override
    public int getItemViewType(int position) {
        // Combined type = wrapped type * decorator count + decorator type. With 2 wrapped types
        // and 3 decorator types, wrapped type 1 with decorator type 2 gives 5. Ranges stay
        // disjoint only while the decorator type is below getDecoratorViewTypeCount.
        return adapter.getItemViewType(position) * getDecoratorViewTypeCount() + getItemDecoratorViewType(position);
    }

    /**
     * This method isn't intended to be overridden, manipulate views in {@link #getDecoratorViewTypeCount()}
     */
    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest value getItemViewType can return: 2 * 3 = 6 covers
        // types 0 to 5.
        return adapter.getViewTypeCount() * getDecoratorViewTypeCount();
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
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Registration and notifications both go to the wrapped adapter, so a change notified through
     * either object reaches the same observers.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
