package com.ralvafen.android.utils.uihider;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Hides and shows the system UI around an anchor view. Flag bits: 1 keeps the window's normal
 * layout on older devices, 2 goes fullscreen, 4 also hides the navigation bar.
 */
public abstract class SystemUiHider {

	protected Activity mActivity;

	protected View mAnchorView;

	protected int mFlags;

	protected SystemUiHider(Activity activity, View anchorView, int flags) {
		mActivity = activity;
		mAnchorView = anchorView;
		mFlags = flags;
	}

	/**
	 * Honeycomb and later use the view's system UI flags; older devices use window flags.
	 */
	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new SystemUiHiderHoneycomb(activity, anchorView, flags);
		} else {
			return new SystemUiHiderBase(activity, anchorView, flags);
		}
	}

	/**
	 * Called once, before the first hide or show.
	 */
	public abstract void setup();

	public abstract boolean isVisible();

	public abstract void hide();

	public abstract void show();
}
