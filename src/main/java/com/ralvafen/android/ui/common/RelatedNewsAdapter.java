package com.ralvafen.android.ui.common;

import android.view.View;
import android.view.ViewGroup;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.supplementary.RelatedNewsData_;

import java.util.List;

import unnamed.RelatedNewsEmptyHolder;

/**
 * Adapter for related news rows; its imageTagFactory is left null here and filled by the first row
 * holder that binds.
 */
public class RelatedNewsAdapter extends ListOfFooAdapter<RelatedNewsData_> {
    ImageTagFactory imageTagFactory;

    // Lets item click listeners outside this package reach the protected callback.
    public static void dispatchItemClick(RelatedNewsAdapter adapter, View view, ListOfFooAdapter listAdapter, int position) {
        adapter.invokeOnClickAtItemListener(view, listAdapter, position);
    }

    @Override
    public boolean isEnabled(int position) {
        // When the adapter is empty every row is disabled, so no position can be clicked.
        return !isEmpty();
    }

    @Override
    public long getActualItemId(RelatedNewsData_ item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        // View type 1 gets RelatedNewsEmptyHolder; every other type gets a regular news row.
        return i == 1 ? new RelatedNewsEmptyHolder(this) : new RelatedNewsAdapter$Holder();
    }

    public RelatedNewsAdapter(List<RelatedNewsData_> data){
        super(data);

    }
}
