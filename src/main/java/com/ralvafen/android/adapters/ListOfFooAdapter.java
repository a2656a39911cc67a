/*
 * Adapts a list of items, showing one placeholder row while the list is null or empty. Row views
 * come from BaseHolderAdapter, which picks a holder by getItemViewType: 0 for items and 1 for the
 * placeholder. The setters replace the list and notify observers, and an optional notifier can
 * hide the placeholder while a load runs.
 */
package com.ralvafen.android.adapters;

import android.view.View;

import com.ralvafen.android.adapters.base.BaseHolderAdapter;

import java.util.List;

public abstract class ListOfFooAdapter<Foo> extends BaseHolderAdapter {
    public interface IsDataUpdatingNotifier {
        boolean isDataUpdating();
    }

    public interface OnClickAtItemListener {
        <T extends ListOfFooAdapter> void onClickAtItem(View v, T adapter, int position);
    }

    public List<Foo> mItems = null;
    protected OnClickAtItemListener mOnClickAtItemListener = null;
    protected IsDataUpdatingNotifier mIsDataUpdatingNotifier = null;

    public ListOfFooAdapter(List<Foo> items) {
        updateContent(items);
    }

    public void setOnClickAtItemListener(OnClickAtItemListener onClickAtItemListener) {
        mOnClickAtItemListener = onClickAtItemListener;
    }

    public void setIsDataUpdatingNotifier(IsDataUpdatingNotifier updatingNotifier){
        mIsDataUpdatingNotifier = updatingNotifier;
    }

    public abstract long getActualItemId(Foo item) ;

    public <T extends ListOfFooAdapter> void invokeOnClickAtItemListener(View view,  T adapter, int position) {
        if (mOnClickAtItemListener != null) mOnClickAtItemListener.onClickAtItem(view, adapter, position);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void updateContent(List<Foo> newItems) {
        mItems = newItems;
        notifyDataSetChanged();
    }

    public List<Foo> getContent() {
        return mItems;
    }

    public void setContent(List<Foo> newItems){
        mItems = newItems;
        notifyDataSetChanged();
    }

    public void addContent(final List<Foo> items) {
        // Does nothing while no list is set; otherwise it appends into the same list object passed
        // to the last setter, so the caller's list grows too.
        if (mItems != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        // Dropping the list makes later getCount calls fall back to the placeholder row, or to
        // zero rows.
        mItems = null;
    }

    @Override
    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    @Override
    public int getCount() {
        if (isEmpty()) {
            // Example: a null list with the notifier reporting an update gives 0 rows; with no
            // notifier, or with one that reports false, it gives 1 placeholder row.
            if (mIsDataUpdatingNotifier != null && mIsDataUpdatingNotifier.isDataUpdating()) return 0;
            return 1;
        }
        return mItems.size();
    }

    @Override
    public Foo getItem(int position) {
        return isEmpty() ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        final Foo item = getItem(position);
        // The placeholder row has no item, so its id is 0.
        return item == null ? 0 : getActualItemId(item);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? 1 : 0;
    }
}
