/*
 * Brings the refresh indicator in line with the list manager's loading state when run.
 */
package unnamed;

import com.ralvafen.android.ui.videos.VideosFragment;

public class VideosRefreshRunnable implements Runnable {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideosRefreshRunnable(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public void run() {
		if (VideosFragment
				.getListManager(
						this.holderExtension.fragment) != null && !VideosFragment.getListManager(this.holderExtension.fragment)
				.isLoading()) {
			// isLoading() was false just before, so this normally switches the indicator off. This
			// runnable does not turn the indicator on.
			this.holderExtension.getViewHolder().refreshLayout.setRefreshing(VideosFragment.getListManager
					(this.holderExtension.fragment).isLoading());
		}
	}
}
