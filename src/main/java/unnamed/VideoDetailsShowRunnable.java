/*
 * Shows the details fragment's system UI when run. VideoDetailsHideRunnable does the reverse.
 */
package unnamed;

import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

public class VideoDetailsShowRunnable implements Runnable {

	final VideoDetailsFragment fragment;

	public VideoDetailsShowRunnable(VideoDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void run() {
		VideoDetailsFragment.getSystemUiHider(this.fragment).show();
	}
}
