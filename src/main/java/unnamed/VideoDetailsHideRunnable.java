/*
 * Hides the details fragment's system UI when run. VideoDetailsShowRunnable does the reverse.
 */
package unnamed;

import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

public class VideoDetailsHideRunnable implements Runnable {

	final VideoDetailsFragment fragment;

	public VideoDetailsHideRunnable(VideoDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void run() {
		VideoDetailsFragment.getSystemUiHider(this.fragment).hide();
	}
}
