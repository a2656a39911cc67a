/*
 * Handles a click on the blog details panel. A collapsed sliding panel is expanded, and an
 * expanded one is collapsed only while the content fragment is a CommentsFragment. After either
 * branch, comments are shown through BlogDetailsFragment.showComments.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;
import com.ralvafen.android.ui.common.comments.CommentsFragment;

public class BlogDetailsPanelClickListener implements View.OnClickListener {
    final BlogDetailsFragment.BlogDetailsFragmentHolderExt holderExtension;
    public BlogDetailsPanelClickListener(BlogDetailsFragment.BlogDetailsFragmentHolderExt holderExt) {
        this.holderExtension = holderExt;
    }
    @Override
    public void onClick(View v) {
        // A null sliding panel skips the expand and collapse logic, but comments are still shown
        // below.
        if (holderExtension.getViewHolder().slidingPanel != null) {
            if (!holderExtension.getViewHolder().slidingPanel.isPanelExpanded()) {
                holderExtension.getViewHolder().slidingPanel.expandPanel();
            } else if (BlogDetailsFragment.getContentFragment(holderExtension.fragment) != null &&
                    CommentsFragment.class.equals(BlogDetailsFragment.getContentFragment(holderExtension.fragment).getClass())) {

                holderExtension.getViewHolder().slidingPanel.collapsePanel();
            }

        }
        BlogDetailsFragment.showComments(holderExtension.fragment);
    }
}
