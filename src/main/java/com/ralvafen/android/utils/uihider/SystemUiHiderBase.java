package com.ralvafen.android.utils.uihider;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * For devices before Honeycomb, which have no system UI flags: the window's fullscreen flag hides
 * the status bar.
 */
public class SystemUiHiderBase extends SystemUiHider {

	private boolean visible = true;

	protected SystemUiHiderBase(Activity activity, View anchorView, int flags) {
		super(activity, anchorView, flags);
	}

	@Override
	public void setup() {
		// Without bit 1 the content is laid out over the whole screen, so it does not move when the
		// status bar goes away.
		if ((mFlags & 1) == 0) {
			mActivity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void hide() {
		if ((mFlags & 2) != 0) {
			mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		visible = false;
	}

	@Override
	public void show() {
		if ((mFlags & 2) != 0) {
			mActivity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		visible = true;
	}
}
