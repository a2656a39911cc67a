/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of a toast
 * still on screen rather than queuing another.
 */
package com.ralvafen.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToasterUtils {
	private static final String logTag = ToasterUtils.class.getSimpleName();

	private static Toast toast = null;

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void showToast(Context context, String text, int toastDuration) {
		View toastView = null;
		if (toast != null) {
			toastView = toast.getView();
		}
		// The old toast is reused only when its view is showing; otherwise a new toast is made,
		// and a null context logs and returns without showing anything.
		if ((toastView != null) && (toastView.isShown())) {
			toast.setText(text);
		} else {
			if (context != null) {
				toast = Toast.makeText(context, text, toastDuration);
			} else {
				LogHelper.debug(logTag, "Context for toast is null!");
				return;
			}
		}
		toast.show();
	}

	public static void showToast(Context context, int resId, int toastDuration) {
		if (context != null) {
			// Resolves the string resource first, then hands the text to the String overload.
			final String text = context.getString(resId);
			showToast(context, text, toastDuration);
		} else {
			LogHelper.debug(logTag, "Context for toast is null!");
		}
	}
}
