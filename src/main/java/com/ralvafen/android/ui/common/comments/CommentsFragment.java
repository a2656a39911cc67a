package com.ralvafen.android.ui.common.comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.events.requests.RequestVoteCommentEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.events.requests.common.Vote;
import com.ralvafen.android.events.requests.interfaces.VoteRequestSender;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.List;

import unnamed.CommentsEventsHandler;

/**
 * Shows the comments of one entity. The entity id and owner type are read from the arguments that
 * createArguments builds.
 */
public class CommentsFragment extends ExtendableFragment implements VoteRequestSender, Tagged{

    private static final String TAG = CommentsFragment.class.getSimpleName();

    public static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

    CommentsAdapter adapter;

    public CommentsFragment$RelatedNewsFragmentHolderExt holderExtension = new CommentsFragment$RelatedNewsFragmentHolderExt(this);
    public EventsExtension mEvents = new CommentsEventsHandler(this, this);

    public CommentsFragment() {
        // Registered in the constructor so both extensions exist before any lifecycle callback
        // reaches them.
        registerExtension(holderExtension);
        registerExtension(mEvents);
    }

    /**
     * Static accessors give the helper classes access to private state.
     */
    public static long entityIdOf(CommentsFragment fragment){
        return fragment.readEntityId();
    }

    public static CommentsOwnerType ownerTypeOf(CommentsFragment fragment){
        return fragment.readOwnerType();
    }

    public static CommentsAdapter adapterOf(CommentsFragment fragment){
        return fragment.adapter;
    }

    public static CommentsFragment newInstance(){
        return new CommentsFragment();
    }

    /**
     * The fragment reads these arguments back. Without them, readEntityId and readOwnerType fail
     * on null arguments. matchId is stored as the generic entity id.
     */
    public static Bundle createArguments(long matchId, CommentsOwnerType ownerType){
        Bundle bundle = new Bundle();
        bundle.putLong(ARGUMENT_ENTITY_ID, matchId);
        bundle.putSerializable(ARGUMENT_TYPE, ownerType);
        return bundle;
    }

    private long readEntityId(){
        // A missing id reads as 0.
        return getArguments().getLong(ARGUMENT_ENTITY_ID);
    }
    private CommentsOwnerType readOwnerType(){
        return (CommentsOwnerType) getArguments().getSerializable(ARGUMENT_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    public CommentsAdapter setupCommentsAdapter() {
        // The list starts from comments already stored locally. The network refresh arrives later
        // through the content updater.
        List<Comment> data = RalvaFenDBUtils.getComments(getActivity(), readEntityId(), readOwnerType());
        adapter = new CommentsAdapter(data);
        return adapter;
    }

    @Override
    public String getObjectTag() {
        return TAG;
    }

    @Override
    public void sendVoteRequest(long commentId, Vote vote) {
        // Each vote carries a fresh nonce, and the fragment tag identifies who sent the event.
        mEvents.sendEvent(new RequestVoteCommentEvent(getActivity(),
                new RequestVoteCommentEvent.VoteCommentParams(NetworkUtils.generateMD5Nonce(), commentId, vote),
                getObjectTag(),
                "vote on comment " + commentId));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After any returned result, the post box is shown only when a user is logged in.
        // Otherwise the login prompt replaces it.
        if (RalvaFenApplication.from(getActivity()).getCurrentUser(getActivity()) == null) {
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).postCommentGroup.setVisibility(View.GONE);
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).logInToPost.setVisibility(View.VISIBLE);
        } else {
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).postCommentGroup.setVisibility(View.VISIBLE);
            ((CommentsFragment$RelatedNewsFragmentHolderExt$ViewHolder) holderExtension.getViewHolder()).logInToPost.setVisibility(View.GONE);
        }
    }
}
