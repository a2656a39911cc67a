package com.ralvafen.android.ui.common.comments;

import android.view.View;
import android.view.ViewGroup;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.events.requests.common.Vote;
import com.ralvafen.android.events.requests.interfaces.VoteRequestSender;

import java.util.List;

import unnamed.CommentsEmptyHolder;

/**
 * Adapter over Comment rows. Votes are passed to an optional sender, and the holder creates the
 * avatar tag factory on first use.
 */
public class CommentsAdapter extends ListOfFooAdapter<Comment>{

    private VoteRequestSender voteSender;
    /**
     * Package-visible so the row holder can create it on its first bind and reuse it for every
     * later row.
     */
    ImageTagFactory avatarTagFactory;

    public CommentsAdapter(List<Comment> data) {
        super(data);
    }

    @Override
    public long getActualItemId(Comment item) {
        return item.getId();
    }

    public void sendVoteRequest(long commentId, Vote vote){
        // With no sender set, a vote is dropped without notice.
        if(voteSender != null){
            voteSender.sendVoteRequest(commentId, vote);
        }
    }

    public void setVoteSender(VoteRequestSender voteSender) {
        this.voteSender = voteSender;
    }

    @Override
    public AbsListViewHolder<?> createViewHolder(ViewGroup parent, int type) {
        // type 1 is the empty-list view
        if(type == 1) {
            return new CommentsEmptyHolder(this);
        }else{
            return new CommentsAdapter$Holder();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // An empty list disables every row, including the empty-list view.
        return !isEmpty();
    }

    @Override
    public boolean isEnabled(int i) {
        return !isEmpty();
    }

    public static void invokeItemClick(CommentsAdapter adapter, View view, ListOfFooAdapter listAdapter, int position){
        adapter.invokeOnClickAtItemListener(view, listAdapter, position);
    }
}
