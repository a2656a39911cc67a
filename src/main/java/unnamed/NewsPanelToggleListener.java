/*
 * Click handler for the comments control on a news details screen. It expands the sliding panel
 * when the panel is closed, collapses it when comments are already showing, and in every case asks
 * the fragment to open comments.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

public class NewsPanelToggleListener implements View.OnClickListener {
	final NewsDetailsFragment.NewsDetailsFragmentHolderExt holderExt;

	public NewsPanelToggleListener(NewsDetailsFragment.NewsDetailsFragmentHolderExt holderExt) {
		super();
		this.holderExt = holderExt;
	}

	@Override
	public void onClick(View v) {
		// A null panel means the layout has no sliding panel, so the click only opens comments.
		if (holderExt.getViewHolder().slidingPanel != null) {
			if (!holderExt.getViewHolder().slidingPanel.isPanelExpanded()) {
				holderExt.getViewHolder().slidingPanel.expandPanel();
			} else if (NewsDetailsFragment.getCurrentFragment(holderExt.fragment) != null && CommentsFragment.class.equals(NewsDetailsFragment.getCurrentFragment(holderExt.fragment).getClass())) {
				holderExt.getViewHolder().slidingPanel.collapsePanel();
			}
		}

		NewsDetailsFragment.openComments(holderExt.fragment);
	}
}
