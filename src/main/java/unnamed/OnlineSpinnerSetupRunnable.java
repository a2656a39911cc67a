/*
 * Runnable that installs the stream spinner's selection listener. It passes itself to the
 * listener, which reaches the fragment through this runnable's field.
 */
package unnamed;

import com.ralvafen.android.ui.online.OnlineFragment;

public class OnlineSpinnerSetupRunnable implements Runnable {
	final OnlineFragment fragment;

	public OnlineSpinnerSetupRunnable(OnlineFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OnlineFragment.getStreamSpinner(fragment).setOnItemSelectedListener(new OnlineStreamSelectedListener(this));
	}
}
