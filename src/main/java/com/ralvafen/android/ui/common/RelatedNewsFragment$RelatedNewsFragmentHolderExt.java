package com.ralvafen.android.ui.common;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;

import unnamed.RelatedNewsItemClickListener;

/**
 * Creates the fragment's view holder and connects the list to a new adapter.
 */
public class RelatedNewsFragment$RelatedNewsFragmentHolderExt extends ViewHolderFragmentExtension {

    public final RelatedNewsFragment fragment;

    RelatedNewsFragment$RelatedNewsFragmentHolderExt(RelatedNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public Object createViewHolder(View v) {
        return createHolder(v);
    }

    @Override
    public void initView(Object viewHolder, Bundle savedInstanceState) {
        setupViews((RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder) viewHolder, savedInstanceState);
    }

    public RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder createHolder(View view) {
        RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder holder = new RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder(this, view);
        return holder;
    }

    public void setupViews(RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder viewHolder, Bundle savedInstanceState) {
        ((RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout.setEnabled(false);

        // Stored on the fragment so onPanelOpened can refresh this same adapter.
        fragment.adapter = fragment.setupRelatedNewsAdapter();

        ((RelatedNewsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews.setAdapter(fragment.adapter);

        // Set after the adapter is built, because each setup creates a new adapter without a
        // listener.
        fragment.adapter.setOnClickAtItemListener(new RelatedNewsItemClickListener(this));
    }
}
