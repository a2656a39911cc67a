/*
 * Runnable that hides the system UI through the fragment's SystemUiHider, wrapping the call so it
 * can be passed to anything that takes a Runnable.
 */
package unnamed;

import com.ralvafen.android.ui.online.OnlineFragment;

public class OnlineHideUiRunnable implements Runnable {
	final OnlineFragment fragment;

	public OnlineHideUiRunnable(OnlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OnlineFragment.getSystemUiHider(fragment).hide();
	}
}
