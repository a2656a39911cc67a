/*
 * Sends a like vote for the comment at a fixed adapter position when its control is clicked.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.events.requests.common.Vote;
import com.ralvafen.android.ui.common.comments.CommentsAdapter;

public class CommentsLikeClickListener implements View.OnClickListener {
    final CommentsAdapter.Holder holder;
    final CommentsAdapter adapter;
    final int position;
    public CommentsLikeClickListener(CommentsAdapter.Holder holder, CommentsAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The position is fixed at construction, but the item id is looked up at click time, so it
        // reflects the adapter's content at that moment.
        adapter.sendVoteRequest(adapter.getItemId(position), Vote.LIKE);
    }
}
