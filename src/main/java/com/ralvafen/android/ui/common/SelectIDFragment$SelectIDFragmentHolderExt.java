package com.ralvafen.android.ui.common;

import android.os.Bundle;
import android.view.View;

import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;

import unnamed.SelectIDItemClickListener;

/**
 * Creates the list holder, then prepares the adapter and hands the list to the fragment.
 */
public class SelectIDFragment$SelectIDFragmentHolderExt extends ViewHolderFragmentExtension {

    public final SelectIDFragment fragment;

    protected SelectIDFragment$SelectIDFragmentHolderExt(SelectIDFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void initView(Object viewHolder, Bundle savedInstanceState) {
        initView((SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder) viewHolder, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder createViewHolder(View v) {
        return new SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder(this, v);
    }

    public void initView(SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder viewHolder, Bundle savedInstanceState) {
        // Makes sure the adapter exists before postInitView; it is not attached to the list here.
        fragment.mAdapter = fragment.getAdapter();

        ((SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder) getViewHolder()).listData.setOnItemClickListener(new SelectIDItemClickListener(this));
        fragment.postInitView(((SelectIDFragment$SelectIDFragmentHolderExt$ViewHolder) getViewHolder()).listData, savedInstanceState);
    }

}
