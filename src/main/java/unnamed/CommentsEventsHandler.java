/*
 * Main-thread EventBus subscriber for a comments fragment, with four handlers. Post-comment
 * responses request a content refresh. Comments responses end the refresh and store the comment
 * count on the owning news, blog or video row. Database change events reload the adapter from the
 * database. Vote responses write new like and dislike counts into the matching comment. Every
 * response event is filtered by the fragment's object tag and removed as sticky once claimed,
 * while database change events are neither filtered nor removed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.Comment;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.events.database.DatabaseCommentsChangeEvent;
import com.ralvafen.android.events.requests.RequestCommentsEvent;
import com.ralvafen.android.events.requests.RequestPostCommentEvent;
import com.ralvafen.android.events.requests.RequestVoteCommentEvent;
import com.ralvafen.android.ui.base.Tagged;
import com.ralvafen.android.ui.base.extensions.EventsExtension;
import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import de.greenrobot.event.EventBus;

import interfaces.codes.EventResult;

public class CommentsEventsHandler extends EventsExtension {
    final CommentsFragment fragment;
    public CommentsEventsHandler(CommentsFragment fragment, Tagged tagSource) {
        super(tagSource);
        this.fragment = fragment;
    }
    public void onEventMainThread(RequestPostCommentEvent.PostCommentResponseEvent ev) {
        if (!ev.getTargetIdentity().equals(fragment.getObjectTag())) return;
        EventBus.getDefault().removeStickyEvent(ev);
        // The update request is sent whatever the post result was, provided the holder extension
        // and its content updater exist.
        if (fragment.holderExtension != null && fragment.holderExtension.contentUpdater != null)
            fragment.holderExtension.contentUpdater.sendUpdateRequest(true);
    }
    public void onEventMainThread(RequestCommentsEvent.CommentsResponseEvent ev) {
        if (!ev.getTargetIdentity().equals(fragment.getObjectTag())) return;
        EventBus.getDefault().removeStickyEvent(ev);
        // If the holder extension or its updater is null, the refresh state and swipe indicator
        // are left as they are.
        if (fragment.holderExtension != null && fragment.holderExtension.contentUpdater != null) {
            fragment.holderExtension.contentUpdater.onUpdateRequestResponse();
            // reset swipe layout
            fragment.holderExtension.getViewHolder().refreshLayout.setRefreshing(false);
        }
        // Only a plain success updates the stored count, which is the size of the returned list;
        // for example, 12 comments received gives a commentsNum of 12.
        if (ev.getResult() == EventResult.SUCCESS_PLAIN)
            updateCommentsCount(fragment.getActivity(), ev.getEventData().size());
    }
    /**
     * Any comments change in the database reloads this fragment's adapter from RalvaFenDBUtils,
     * using the fragment's entity id and owner type.
     */
    public void onEventMainThread(DatabaseCommentsChangeEvent ev) {
        //manage comments adapter
        if (CommentsFragment.adapterOf(fragment) != null) {
            CommentsFragment.adapterOf(fragment).setContent(RalvaFenDBUtils.getComments(
                    fragment.getActivity(),
                    CommentsFragment.entityIdOf(fragment),
                    CommentsFragment.ownerTypeOf(fragment)));
        }
    }
    public void onEventMainThread(RequestVoteCommentEvent.VoteCommentResponseEvent ev) {
        if (!ev.getTargetIdentity().equals(fragment.getObjectTag())) return;
        EventBus.getDefault().removeStickyEvent(ev);
        if (ev.isSuccessful()) {
            if (CommentsFragment.adapterOf(fragment) != null) {
                // Finds the cached Comment in the adapter by the id in the response. It then
                // copies the response's like and dislike counts into it, persists the row through
                // the comments DAO and redraws the list.
                Comment comment = Utils.getAdapterItemById(
                        CommentsFragment.adapterOf(fragment), ev.getEventData().commentId);
                comment.setPositiveVotes(ev.getEventData().likeCount);
                comment.setNegativeVotes(ev.getEventData().dislikeCount);
                DataSingleton.INSTANCE
                        .getHelper(fragment.getActivity()).getCommentsDao().update(comment);
                CommentsFragment.adapterOf(fragment).notifyDataSetChanged();
            }
        }
        else if (!TextUtils.isEmpty(ev.getMessage())) {
            ToasterUtils.showToast(fragment.getActivity(), ev.getMessage(), Toast.LENGTH_SHORT);
        }
    }
    /**
     * Loads the owning entity by the fragment's entity id from the DAO for its owner type, sets
     * its comment count and writes it back. Owner types other than NEWS, BLOG and VIDEO fall
     * through the switch unchanged.
     */
    private void updateCommentsCount(Context ctx, long commentsNum) {
        switch (CommentsFragment.ownerTypeOf(fragment)) {
            case NEWS: {
                RuntimeExceptionDao<News, Long> dao = DataSingleton.INSTANCE.getHelper(ctx).getNewsDao();
                News news = dao.queryForId(CommentsFragment.entityIdOf(fragment));
                news.setCommentsNum(commentsNum);
                dao.update(news);
            } break;
            case BLOG: {
                RuntimeExceptionDao<Blog, Long> dao = DataSingleton.INSTANCE.getHelper(ctx).getBlogsDao();
                Blog blog = dao.queryForId(CommentsFragment.entityIdOf(fragment));
                blog.setCommentsNum(commentsNum);
                dao.update(blog);
            } break;
            case VIDEO: {
                RuntimeExceptionDao<Video, Long> dao = DataSingleton.INSTANCE.getHelper(ctx).getVideosDao();
                Video video = dao.queryForId(CommentsFragment.entityIdOf(fragment));
                video.setCommentsNum(commentsNum);
                dao.update(video);
            } break;
        }
    }
}
