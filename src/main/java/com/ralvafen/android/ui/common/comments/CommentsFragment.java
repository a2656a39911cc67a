/*
 * Shows the comments for one entity, identified by an id and an owner type stored in the fragment
 * arguments by createArguments. When the view is set up, the holder extension fills a
 * CommentsAdapter from comments stored in the local database, makes the fragment its vote sender
 * and starts a refresh. CommentsContentUpdater sends a RequestCommentsEvent through the events
 * extension, but only while connected. Swipe-to-refresh repeats that request, and votes from the
 * adapter become RequestVoteCommentEvent requests. The comment-posting group or the log-in prompt
 * is shown depending on whether there is a current user; this is checked at setup and again on
 * every activity result.
 */
package com.ralvafen.android.ui.common.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldano.android.base.ui.extendable.ExtendableFragment;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.events.requests.RequestCommentsEvent;
import com.ralvafen.android.events.requests.RequestVoteCommentEvent;
import com.ralvafen.android.events.requests.common.CommentsOwnerType;
import com.ralvafen.android.events.requests.common.Vote;
import com.ralvafen.android.events.requests.interfaces.VoteRequestSender;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.base.extensions.ViewHolderFragmentExtension;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.util.List;

import unnamed.CommentsEventsHandler;
import unnamed.CommentsLoginClickListener;
import unnamed.CommentsPostClickListener;

public class CommentsFragment extends ExtendableFragment implements VoteRequestSender, Tagged{

    /**
     * Returned by getObjectTag, which labels this fragment's vote requests.
     */
    private static final String TAG = CommentsFragment.class.getSimpleName();

    /**
     * Both keys are read back by readEntityId and readOwnerType, so the arguments must carry them
     * before the view is set up.
     */
    public static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

    /**
     * Set in bindViewHolder and null before then.
     */
    CommentsAdapter adapter;

    /**
     * Both extensions are registered in the constructor, so they exist before any lifecycle
     * callback reaches the fragment.
     */
    public CommentsFragment.CommentsFragmentHolderExt holderExtension = new CommentsFragment.CommentsFragmentHolderExt(this);
    public EventsExtension mEvents = new CommentsEventsHandler(this, this);

    public CommentsFragment() {
        registerExtension(holderExtension);
        registerExtension(mEvents);
    }

    /**
     * Static accessors that let the nested classes reach this fragment's private argument readers
     * and its adapter.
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

    /**
     * Sets no arguments; the caller must attach a bundle from createArguments, because
     * readEntityId and readOwnerType call getArguments directly.
     */
    public static CommentsFragment newInstance(){
        return new CommentsFragment();
    }

    public static Bundle createArguments(long matchId, CommentsOwnerType ownerType){
        Bundle bundle = new Bundle();
        // The matchId parameter is stored as the generic entity id.
        bundle.putLong(ARGUMENT_ENTITY_ID, matchId);
        bundle.putSerializable(ARGUMENT_TYPE, ownerType);
        return bundle;
    }

    private long readEntityId(){
        // Bundle.getLong returns 0 when the key is missing.
        return getArguments().getLong(ARGUMENT_ENTITY_ID);
    }
    private CommentsOwnerType readOwnerType(){
        // Returns null when the key is missing, because Bundle.getSerializable then yields null.
        return (CommentsOwnerType) getArguments().getSerializable(ARGUMENT_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns its own inflated layout rather than anything from the super call; it is not
        // attached to the container, since the framework adds it.
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    public CommentsAdapter setupCommentsAdapter() {
        // Starts from the locally stored comments for this entity and owner type; the network
        // refresh started afterwards updates the list.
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
        // Each vote request gets a fresh nonce and is labelled with this fragment's tag plus a
        // description naming the comment id.
        mEvents.sendEvent(new RequestVoteCommentEvent(getActivity(),
                new RequestVoteCommentEvent.VoteCommentParams(NetworkUtils.generateMD5Nonce(), commentId, vote),
                getObjectTag(),
                "vote on comment " + commentId));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-checks login after any activity returns, using the same visibility rule as
        // bindViewHolder; the two places must change together.
        if (RalvaFenApplication.from(getActivity()).getCurrentUser(getActivity()) == null) {
            holderExtension.getViewHolder().postCommentGroup.setVisibility(View.GONE);
            holderExtension.getViewHolder().logInToPost.setVisibility(View.VISIBLE);
        } else {
            holderExtension.getViewHolder().postCommentGroup.setVisibility(View.VISIBLE);
            holderExtension.getViewHolder().logInToPost.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the comment refresh request for the fragment's list and adapter when
     * ListContentUpdater asks for it.
     */
    public static class CommentsContentUpdater extends ListContentUpdater{

        final CommentsFragment fragment;

        public CommentsContentUpdater(CommentsFragment activityInstance, ListView listView, BaseAdapter adapter) {
            super(listView, adapter);
            fragment = activityInstance;
        }

        @Override
        protected boolean actualSendUpdateRequest() {
            // Stays false when offline, so no request is sent and false is reported back to
            // ListContentUpdater.
            boolean result = false;
            if(ConnectivityUtils.isConnected(fragment.getActivity())){
                // Asks for comments dated from "01-01-1970" up to RalvaFenApi.getNextDay(), with
                // the sender identity taken from the events extension rather than from TAG.
                fragment.mEvents.sendEvent(new RequestCommentsEvent(fragment.getActivity(),
                        new RequestCommentsEvent.CommentsParams(NetworkUtils.generateMD5Nonce(), "01-01-1970", RalvaFenApi.getNextDay(), CommentsFragment.entityIdOf(fragment), CommentsFragment.ownerTypeOf(fragment)),
                        fragment.mEvents.getIdentity(),
                        "comments for " + CommentsFragment.entityIdOf(fragment)));
                result = true;
            }
            return result;
        }

        @Override
        protected void actualOnUpdateRequestResponse() {

        }
    }

    /**
     * Builds the fragment's view holder and wires the list, refresh gesture and posting controls;
     * it also listens for swipe-to-refresh.
     */
    public static class CommentsFragmentHolderExt extends ViewHolderFragmentExtension<CommentsFragment.CommentsFragmentHolderExt.ViewHolder>
                                            implements SwipeRefreshLayout.OnRefreshListener {

        public final CommentsFragment fragment;
        /**
         * Null until bindViewHolder runs; onRefresh checks for that.
         */
        public CommentsFragment.CommentsContentUpdater contentUpdater;

        CommentsFragmentHolderExt(CommentsFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public CommentsFragment.CommentsFragmentHolderExt.ViewHolder createViewHolder(View root) {
            return newViewHolder(root);
        }

        @Override
        public void initView(CommentsFragment.CommentsFragmentHolderExt.ViewHolder viewHolder, Bundle savedInstanceState){
            bindViewHolder(viewHolder, savedInstanceState);
        }

        public CommentsFragment.CommentsFragmentHolderExt.ViewHolder newViewHolder(View root) {
            return new CommentsFragment.CommentsFragmentHolderExt.ViewHolder(this, root);
        }

        public void bindViewHolder(CommentsFragment.CommentsFragmentHolderExt.ViewHolder holder, Bundle savedInstanceState) {
            // The refresh listener is attached first, so a swipe made during setup reaches
            // onRefresh, which ignores it until contentUpdater exists.
            getViewHolder().refreshLayout.setOnRefreshListener(this);

            // The adapter must exist before the content updater, which receives it.
            fragment.adapter = fragment.setupCommentsAdapter();
            CommentsFragment.adapterOf(fragment).setVoteSender(fragment);

            contentUpdater = new CommentsFragment.CommentsContentUpdater(fragment, getViewHolder().listNews, CommentsFragment.adapterOf(fragment));
            // The first request passes true, while a swipe refresh in onRefresh passes false.
            contentUpdater.sendUpdateRequest(true);

            getViewHolder().logInToPost.setOnClickListener(new CommentsLoginClickListener(this));

            if (RalvaFenApplication.from(fragment.getActivity()).getCurrentUser(fragment.getActivity()) == null) {
                getViewHolder().postCommentGroup.setVisibility(View.GONE);
                getViewHolder().logInToPost.setVisibility(View.VISIBLE);
            } else {
                getViewHolder().postCommentGroup.setVisibility(View.VISIBLE);
                getViewHolder().logInToPost.setVisibility(View.GONE);
            }

            // The send button is wired whether or not a user is logged in; its group is hidden
            // when logged out.
            getViewHolder().sendComment.setOnClickListener(new CommentsPostClickListener(this));
        }

        @Override
        public void onRefresh() {
            // Ignores a refresh gesture that arrives before bindViewHolder has created the
            // updater.
            if(contentUpdater != null){
                contentUpdater.sendUpdateRequest(false);
            }
        }

        /**
         * Looks up the fragment's views once from the inflated root; the list is found by
         * android.R.id.list, so the layout must use that id.
         */
        public static class ViewHolder {
            final CommentsFragment.CommentsFragmentHolderExt owner;

            public SwipeRefreshLayout refreshLayout;
            public ListView listNews;
            public EditText newComment;
            public Button sendComment;
            public ViewGroup postCommentGroup;
            public TextView logInToPost;

            public ViewHolder(CommentsFragment.CommentsFragmentHolderExt ext, View root) {
                owner = ext;
                listNews = (ListView) root.findViewById(android.R.id.list);
                refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
                newComment = (EditText) root.findViewById(R.id.text_edit);
                sendComment = (Button) root.findViewById(R.id.btn_send);
                postCommentGroup = (ViewGroup) root.findViewById(R.id.post_comment);
                logInToPost = (TextView) root.findViewById(R.id.login_for_posting);
            }
        }
    }
}
