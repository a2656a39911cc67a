package com.ralvafen.android.ui.news.filters;

import android.view.ViewGroup;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.League;

import java.util.List;

import unnamed.LeaguesEmptyHolder;

public class LeaguesAdapter extends ListOfFooAdapter<League> {
    /**
     * Left null here; the first holder update creates it, and every row of this adapter then
     * shares it.
     */
    ImageTagFactory imageTagFactory;

    public LeaguesAdapter(List<League> items) {
        super(items);
    }



    @Override
    public boolean isEnabled(int position) {
        // Rows are enabled or disabled all together, depending only on whether the adapter is
        // empty; areAllItemsEnabled below must give the same answer.
        return !isEmpty();
    }

    @Override
    public long getActualItemId(League item) {
        return item.getId();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !isEmpty();
    }

    /**
     * Two holder kinds exist, chosen by view type.
     */
    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        // view type 1 gets the empty holder
        return viewType == 1 ? new LeaguesEmptyHolder(this) : new LeaguesAdapter$Holder();
    }
}
