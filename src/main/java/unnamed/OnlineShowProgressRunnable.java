package unnamed;

import com.ralvafen.android.ui.online.OnlineFragment;

/**
 * Shows the system UI through the fragment's hider when run.
 */
public class OnlineShowProgressRunnable implements Runnable {
	final OnlineFragment fragment;

	public OnlineShowProgressRunnable(OnlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OnlineFragment.getSystemUiHider(fragment).show();
	}
}
