package com.ralvafen.android.ui.common.comments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;

import unnamed.CommentsLoginClickListener;
import unnamed.CommentsPostClickListener;

/**
 * Wires the fragment's views to the adapter, the swipe refresh and the content updater that
 * fetches comments.
 */
public class CommentsFragment$RelatedNewsFragmentHolderExt extends ViewHolderFragmentExtension
                                        implements SwipeRefreshLayout.OnRefreshListener {

    public final CommentsFragment fragment;
    public CommentsFragment$CommentsContentUpdater contentUpdater;

    CommentsFragment$RelatedNewsFragmentHolderExt(CommentsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public Object createViewHolder(View root) {
        return newViewHolder(root);
    }

    @Override
    public void initView(Object viewHolder, Bundle savedInstanceState){
        bindViewHolder((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) viewHolder, savedInstanceState);
    }

    public CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder newViewHolder(View root) {
        return new CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder(this, root);
    }

    public void bindViewHolder(CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder holder, Bundle savedInstanceState) {
        ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).refreshLayout.setOnRefreshListener(this);

        // The adapter must exist and have its vote sender before the updater receives it.
        fragment.adapter = fragment.setupCommentsAdapter();
        CommentsFragment.adapterOf(fragment).setVoteSender(fragment);

        contentUpdater = new CommentsFragment$CommentsContentUpdater(fragment, ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).listNews, CommentsFragment.adapterOf(fragment));
        contentUpdater.sendUpdateRequest(true);

        ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).logInToPost.setOnClickListener(new CommentsLoginClickListener(this));

        // Logged-out users see only the login prompt, and logged-in users see only the post box.
        if (RalvaFenApplication.from(fragment.getActivity()).getCurrentUser(fragment.getActivity()) == null) {
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).postCommentGroup.setVisibility(View.GONE);
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).logInToPost.setVisibility(View.VISIBLE);
        } else {
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).postCommentGroup.setVisibility(View.VISIBLE);
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).logInToPost.setVisibility(View.GONE);
        }

        ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) getViewHolder()).sendComment.setOnClickListener(new CommentsPostClickListener(this));
    }

    @Override
    public void onRefresh() {
        // A swipe that arrives before the view is bound does nothing.
        if(contentUpdater != null){
            contentUpdater.sendUpdateRequest(false);
        }
    }
}
