package com.ralvafen.android.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.AdapterView;

public final class ViewHelper {
	private ViewHelper() {}

	/**
	 * Visible shows the status bar and the action bar; hidden makes the window fullscreen and hides
	 * the action bar, so the content gets the whole screen.
	 */
	public static void setSystemUiVisibility(Activity activity, boolean visible) {
		if (visible) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getActionBar().show();
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getActionBar().hide();
		}
	}

	/**
	 * Clicks the row at position as if tapped, also before the list has laid out its rows; the
	 * listener then gets a null view.
	 */
	public static boolean performItemClick(AdapterView<?> listView, int position) {
		return listView.performItemClick(
				listView.getChildAt(position - listView.getFirstVisiblePosition()),
				position,
				listView.getItemIdAtPosition(position));
	}
}
