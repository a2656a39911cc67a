/*
 * Forwards a click on a comment row to CommentsAdapter.invokeItemClick, passing the clicked view,
 * the adapter and the position captured when this listener was built.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.common.comments.CommentsAdapter;

public class CommentsHolderClickListener implements View.OnClickListener {
    final CommentsAdapter.Holder holder;
    final CommentsAdapter adapter;
    final int position;
    public CommentsHolderClickListener(CommentsAdapter.Holder holder, CommentsAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        CommentsAdapter.invokeItemClick(adapter, v, adapter, position);
    }
}
