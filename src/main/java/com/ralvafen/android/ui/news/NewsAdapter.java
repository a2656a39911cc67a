package com.ralvafen.android.ui.news;

import android.view.View;
import android.view.ViewGroup;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.News;

import java.util.List;

import unnamed.NewsEmptyHolder;

public class NewsAdapter extends ListOfFooAdapter<News> {
    ImageTagFactory imageTagFactory;

    public NewsAdapter(final List<News> backingList) {
        super(backingList);
    }

    @Override
    public boolean isEnabled(final int position) {
        return !isEmpty();
    }

    @Override
    public long getActualItemId(News item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup viewGroup,
            int viewType) {
        // view type 1 is the empty view
        if (viewType == 1) {
            return new NewsEmptyHolder(this);
        }
        return new NewsAdapter$Holder();
    }

    public static void notifyItemClick(NewsAdapter adapter, View view, ListOfFooAdapter parent, int position) {
        adapter.invokeOnClickAtItemListener(view, parent, position);
    }
}
