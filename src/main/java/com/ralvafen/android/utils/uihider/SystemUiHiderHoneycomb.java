/*
 * Hides and shows the system bars of an anchor view through system-UI visibility flags. The
 * constructor turns the inherited flags into the flag sets that hide and show apply. setup must
 * run first so that visibilityListener hears changes. The static accessors let code outside the
 * class read the flags and update visible.
 */
package com.ralvafen.android.utils.uihider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import unnamed.SystemUiVisibilityListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHiderBase {
	private boolean visible = true;

	private View.OnSystemUiVisibilityChangeListener visibilityListener = new SystemUiVisibilityListener(this);

	private int showFlags = 0;

	private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	private int layoutFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	public static int getLayoutFlags(SystemUiHiderHoneycomb systemUiHiderHoneycomb) {
		return systemUiHiderHoneycomb.layoutFlags;
	}

	/**
	 * Returns b unchanged, so the call can be used as an expression.
	 */
	public static boolean setVisible(SystemUiHiderHoneycomb systemUiHiderHoneycomb, boolean b) {
		systemUiHiderHoneycomb.visible = b;
		return b;
	}

	public static int getShowFlags(SystemUiHiderHoneycomb systemUiHiderHoneycomb) {
		return systemUiHiderHoneycomb.showFlags;
	}

	protected SystemUiHiderHoneycomb(Activity activity, View anchorView, int flags) {
		super(activity, anchorView, flags);
		if ((mFlags & 2) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// Mask 6 includes bit 2, so flags 2 pass both tests. showFlags becomes LAYOUT_FULLSCREEN |
		// LAYOUT_HIDE_NAVIGATION, hideFlags adds both fullscreen flags and both navigation flags
		// to LOW_PROFILE, and layoutFlags becomes HIDE_NAVIGATION.
		if ((mFlags & 6) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			layoutFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void setup() {
		mAnchorView.setOnSystemUiVisibilityChangeListener(visibilityListener);
	}

	@Override
	public void hide() {
		// hide and show only apply flags; visible changes only through setVisible.
		mAnchorView.setSystemUiVisibility(hideFlags);
	}

	@Override
	public void show() {
		mAnchorView.setSystemUiVisibility(showFlags);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}
}
