/*
 * A click listener that runs its action once and ignores later clicks until reset() re-arms it.
 */
package com.ralvafen.android.utils;

import android.view.View;

public abstract class OnOneOffClickListener implements View.OnClickListener {

	private boolean clickable = true;

	public abstract void onOneClick(View v);

	@Override
	public final void onClick(View v) {
		if (clickable) {
			// Cleared before the callback runs, so a reset() inside onOneClick still re-arms the
			// listener.
			clickable = false;
			onOneClick(v);
		}
	}

	/**
	 * Resets the flag for item being clickable.
	 */
	public void reset() {
		this.clickable = true;
	}
}
