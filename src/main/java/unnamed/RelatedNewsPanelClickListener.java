/*
 * Click handler for the related news control. It toggles the sliding panel the same way as the
 * comments handler, opens related news, and then posts a follow-up that tells a shown
 * RelatedNewsFragment its panel opened.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.common.RelatedNewsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

public class RelatedNewsPanelClickListener implements View.OnClickListener {
	final NewsDetailsFragment.NewsDetailsFragmentHolderExt holderExt;

	public RelatedNewsPanelClickListener(NewsDetailsFragment.NewsDetailsFragmentHolderExt holderExt) {
		super();
		this.holderExt = holderExt;
	}

	@Override
	public void onClick(View v) {
		if (holderExt.getViewHolder().slidingPanel != null) {
			if (!holderExt.getViewHolder().slidingPanel.isPanelExpanded()) {
				holderExt.getViewHolder().slidingPanel.expandPanel();
			} else if (NewsDetailsFragment.getCurrentFragment(holderExt.fragment) != null && RelatedNewsFragment.class.equals(NewsDetailsFragment.getCurrentFragment(holderExt.fragment).getClass())) {
				holderExt.getViewHolder().slidingPanel.collapsePanel();
			}
		}

		NewsDetailsFragment.openRelatedNews(holderExt.fragment);

		if (holderExt.getViewHolder().slidingPanel != null) {
			// post defers the follow-up to a later pass of the UI message queue, after this click
			// handler and openRelatedNews have returned.
			holderExt.getViewHolder().slidingPanel.post(new RelatedNewsPanelOpenRunnable(this));
		}
	}
}
