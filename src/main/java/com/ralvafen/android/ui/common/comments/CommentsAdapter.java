/*
 * Binds a list of Comment models to list rows and forwards votes on comments to an outside sender.
 * createViewHolder picks an empty-state holder for type 1 and a row Holder otherwise. Each Holder
 * inflates its layout, caches its child views in bindView and fills them for a position in
 * updateView. sendVoteRequest forwards a comment id and a vote to the VoteRequestSender given to
 * setVoteSender, so nothing is sent until a sender is set. The avatar tag factory is built on the
 * first row update and then shared by every row of the same adapter.
 */
package com.ralvafen.android.ui.common.comments;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.events.requests.common.Vote;
import com.ralvafen.android.events.requests.interfaces.VoteRequestSender;

import java.util.List;

import unnamed.CommentsDislikeClickListener;
import unnamed.CommentsEmptyHolder;
import unnamed.CommentsHolderClickListener;
import unnamed.CommentsLikeClickListener;

public class CommentsAdapter extends ListOfFooAdapter<Comment>{

    private VoteRequestSender voteSender;
    /**
     * Null until the first updateView call builds it; after that every row reuses the same
     * factory.
     */
    ImageTagFactory avatarTagFactory;

    public CommentsAdapter(List<Comment> data) {
        super(data);
    }

    @Override
    public long getActualItemId(Comment item) {
        return item.getId();
    }

    /**
     * Does nothing while no sender has been set, so a vote made before setVoteSender is dropped
     * without error.
     */
    public void sendVoteRequest(long commentId, Vote vote){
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
            // Every type other than 1 gets a normal comment row.
            return new CommentsAdapter.Holder();
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // While the adapter is empty, no row counts as enabled, so the empty-state row does not
        // react as a selectable item.
        return !isEmpty();
    }

    @Override
    public boolean isEnabled(int i) {
        // The position is ignored: either every row is enabled or none is, matching
        // areAllItemsEnabled.
        return !isEmpty();
    }

    /**
     * Static bridge that lets code holding only the adapter fire its item-click listener for a
     * view and position.
     */
    public static void invokeItemClick(CommentsAdapter adapter, View view, ListOfFooAdapter listAdapter, int position){
        adapter.invokeOnClickAtItemListener(view, listAdapter, position);
    }

    public static class Holder extends AbsListViewHolder<CommentsAdapter>{

        public ImageView authorAvatar;
        public TextView author;
        public TextView date;
        public TextView likes;
        public TextView dislikes;
        public TextView text;
        public FrameLayout likesParent;
        public FrameLayout dislikesParent;

        @Override
        public View createView(CommentsAdapter adapter, ViewGroup parent) {
            return inflate(R.layout.comments_list_holder, parent);
        }

        @Override
        public void bindView(CommentsAdapter adapter) {
            // Looks up the child views once per row view; updateView uses these fields, so they
            // must be set before it runs.
            authorAvatar = (ImageView) findViewById(R.id.author_avatar);
            author = (TextView) findViewById(R.id.author);
            date = (TextView) findViewById(R.id.date);
            likes = (TextView) findViewById(R.id.likes_num);
            dislikes = (TextView) findViewById(R.id.dislikes_num);
            text = (TextView) findViewById(R.id.text);
            likesParent = (FrameLayout) findViewById(R.id.like_parent);
            dislikesParent = (FrameLayout) findViewById(R.id.dislike_parent);
        }

        @Override
        public void updateView(CommentsAdapter adapter, int position) {

            Comment item = adapter.getItem(position);

            Context context = getRecycledView().getContext();
            RalvaFenApplication.from(context);

            // Built lazily because a Context is only available once a row view exists;
            // default_avatar serves as both the placeholder and the error image.
            if(adapter.avatarTagFactory == null){
                adapter.avatarTagFactory = ImageTagFactory.newInstance(context, R.drawable.default_avatar);
                adapter.avatarTagFactory.setErrorImageId(R.drawable.default_avatar);
            }

            ImageManager imageManager = RalvaFenApplication.getImageLoader();

            // The avatar URL is the API base path with the comment's avatar path appended, so
            // getAvatar is expected to return a path relative to that base.
            ImageTag tag = adapter.avatarTagFactory.build(RalvaFenApi.FULL_BASE_PATH + item.getAvatar(), context);

            // The image loader reads the tag on the ImageView to find out what to load, so the tag
            // must be set before load is called.
            authorAvatar.setTag(tag);
            imageManager.getLoader().load(authorAvatar);

            author.setText(item.getAuthor());
            date.setText(item.getPablDatePrintable());
            // Concatenating with "" turns the vote count into text; passing the int straight to
            // setText would be read as a resource id. For example, 5 votes show as "5".
            likes.setText("" + item.getPositiveVotes());
            dislikes.setText("" + item.getNegativeVotes());
            text.setText(Html.fromHtml(item.getText()));
            // Lets links inside the HTML comment body respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());

            // New listeners are attached on every update because a recycled row view can now show
            // a different position.
            getRecycledView().setOnClickListener(new CommentsHolderClickListener(this, adapter, position));
            likesParent.setOnClickListener(new CommentsLikeClickListener(this, adapter, position));
            dislikesParent.setOnClickListener(new CommentsDislikeClickListener(this, adapter, position));
        }

        @Override
        public boolean isHolderRecyclable() {
            return true;
        }
    }
}
