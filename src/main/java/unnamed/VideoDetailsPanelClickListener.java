/*
 * Handles taps on the details panel. A collapsed sliding panel is expanded, and an expanded one is
 * collapsed only when its fragment is exactly a CommentsFragment. Comments are then shown in every
 * case.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.common.comments.CommentsFragment;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

public class VideoDetailsPanelClickListener implements View.OnClickListener {

	final VideoDetailsFragment.VideoDetailsFragmentHolderExt holderExtension;

	public VideoDetailsPanelClickListener(VideoDetailsFragment.VideoDetailsFragmentHolderExt holder) {
		this.holderExtension = holder;
	}

	@Override public void onClick(View v) {
		if (this.holderExtension.getViewHolder().slidingPanel != null) {
			if (!this.holderExtension.getViewHolder().slidingPanel.isPanelExpanded()) {
				this.holderExtension.getViewHolder().slidingPanel.expandPanel();
			}
			else if (VideoDetailsFragment.getPanelFragment(this.holderExtension.fragment) != null && CommentsFragment.class
					.equals(VideoDetailsFragment.getPanelFragment(this.holderExtension.fragment).getClass())){
				// Reached only for an expanded panel whose fragment's class equals
				// CommentsFragment exactly. A subclass or any other fragment leaves the panel
				// expanded.
				this.holderExtension.getViewHolder().slidingPanel.collapsePanel();
			}
		}
		// Runs even when slidingPanel is null, and also right after a collapse.
		VideoDetailsFragment.showComments(this.holderExtension.fragment);
	}
}
