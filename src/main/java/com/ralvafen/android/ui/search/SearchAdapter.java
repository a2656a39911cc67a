package com.ralvafen.android.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.base.BaseDataItem;

import java.util.List;

import unnamed.SearchEmptyHolder;
import unnamed.SearchResultsFilter;

/**
 * Mixed list of search results: each row gets a holder chosen by the item's runtime type, and an
 * empty list gets the placeholder holder instead.
 */
public class SearchAdapter extends ListOfFooAdapter<BaseDataItem> implements Filterable{

    private Context context;
    private CharSequence queryText;

    // Static accessors used by the search helpers that live outside this package
    public static CharSequence getQueryText(SearchAdapter adapter) {
        return adapter.queryText;
    }

    /**
     * Returns the value it stored, so the caller can use the assignment inline.
     */
    public static CharSequence setQueryText(SearchAdapter adapter, CharSequence queryText) {
        adapter.queryText = queryText;
        return queryText;
    }

    public static void notifyItemClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    public static Context getAdapterContext(SearchAdapter adapter) {
        return adapter.context;
    }

    public static void dispatchItemClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    public static void performItemClick(SearchAdapter adapter, View view, ListOfFooAdapter source, int position) {
        adapter.invokeOnClickAtItemListener(view, source, position);
    }

    public SearchAdapter(List<BaseDataItem> items, Context context, CharSequence queryText) {
        this(items, context);
        this.queryText = queryText;
    }

    public SearchAdapter(List<BaseDataItem> items, Context context) {
        super(items);
        this.context = context;
    }


    @Override
    public boolean isEnabled(int position) {
        // Rows are enabled only when there are results; with an empty list every position, the
        // placeholder included, reports disabled.
        return !isEmpty();
    }

    @Override
    public long getActualItemId(BaseDataItem item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int holderType) {
        // The cases must match the values from getItemViewType; a type with no case leaves this
        // null.
        AbsListViewHolder<?> viewHolder = null;
        switch (holderType) {
            case 0:
                viewHolder = new SearchEmptyHolder(this);
                break;
            case 1:
                viewHolder = new SearchAdapter$NewsHolder();
                break;
            case 2:
                viewHolder = new SearchAdapter$BlogHolder();
                break;
            case 3:
                viewHolder = new SearchAdapter$VideoHolder();
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewTypeCount() {
        // Counts the four types getItemViewType uses: 0 empty, 1 news, 2 blog, 3 video.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
         // The empty check comes first, so getItem is never consulted on an empty list; any other
         // item class gets -1.
         return isEmpty() ? 0 : getItem(position) instanceof News ?
                 1 : getItem(position) instanceof Blog ?
                 2 : getItem(position) instanceof Video ? 3 : -1;
    }

    /**
     * Shared by all three holders and created by whichever binds first, so every row uses the same
     * placeholder and error image.
     */
    ImageTagFactory imageTagFactory;

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, bound to this adapter.
        return new SearchResultsFilter(this);
    }
}
