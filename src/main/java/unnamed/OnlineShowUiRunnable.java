/*
 * Runnable that shows the system UI through the fragment's SystemUiHider, the counterpart of
 * OnlineHideUiRunnable.
 */
package unnamed;

import com.ralvafen.android.ui.online.OnlineFragment;

public class OnlineShowUiRunnable implements Runnable {
	final OnlineFragment fragment;

	public OnlineShowUiRunnable(OnlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OnlineFragment.getSystemUiHider(fragment).show();
	}
}
