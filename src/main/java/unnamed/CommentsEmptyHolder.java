/*
 * Supplies the empty_comments string resource as the message for the SimpleEmptyHolder base; the
 * stored adapter is not read here.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.common.comments.CommentsAdapter;

public class CommentsEmptyHolder extends SimpleEmptyHolder {
    final CommentsAdapter adapter;
    public CommentsEmptyHolder(CommentsAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected int getEmptyMessageId() {
        return R.string.empty_comments;
    }
}
