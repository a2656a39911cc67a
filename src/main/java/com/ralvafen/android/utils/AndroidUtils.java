/*
 * Static helpers for Android UI and platform tasks: unwrapping list adapters, checking external
 * storage, guessing a MIME type from a URL, building intents, wiring clicks on menu action views,
 * and restyling a SearchView, the overscroll glow and the soft keyboard. The SearchView helpers
 * find inner framework views by resource name and return null when that fails, so the fix methods
 * built on them may do nothing. The class holds no state.
 */
package com.ralvafen.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.WrapperListAdapter;

import java.util.Locale;

import unnamed.MenuItemClickListener;

public final class AndroidUtils {
	/**
	 * The private constructor means the class has no instances and only its static methods are
	 * used.
	 */
	private AndroidUtils() {}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static ListAdapter getWrappedAdapter(ListAdapter adapter) {
		// Unwraps recursively, so a wrapper around a wrapper around an ArrayAdapter returns the
		// ArrayAdapter; a null or unwrapped adapter comes back as is.
		if (adapter instanceof WrapperListAdapter) {
			return getWrappedAdapter(((WrapperListAdapter) adapter).getWrappedAdapter());
		} else {
			return adapter;
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts as writable; read-only or absent media return false.
		return (Environment.MEDIA_MOUNTED.equals(state));
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static String getMimeType(final String url) {
		String type = null;
		final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			// The extension is lowercased, so "PDF" is looked up as "pdf"; Locale.ENGLISH keeps
			// the case mapping independent of the device language.
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
		}
		// An unknown or missing extension falls back to the wildcard type, so the result is never
		// null.
		if (type == null) {
			type = "file/*";
		}
		return type;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static Intent createIntent(Context context, Class<?> cls, Bundle extras) {
		Intent i = new Intent(context, cls);
		if (extras != null) {
			i.putExtras(extras);
		}
		return i;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static View.OnClickListener createOnClickListenerForMenuItem(Activity baseActivity, MenuItem item) {
		return new MenuItemClickListener(baseActivity, item);
	}

	public static void fixOnClickForMenuItem(Activity baseActivity, MenuItem item) {
		// The item must have an action view; if getActionView() returns null, this line throws
		// NullPointerException.
		item.getActionView().setOnClickListener(createOnClickListenerForMenuItem(baseActivity, item));
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static View findSearchPlate(SearchView view) {
		View searchPlate = null;
		try {
			// The framework id is looked up by name at runtime; any failure is swallowed and null
			// is returned.
			int searchPlateId = view.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
			searchPlate = view.findViewById(searchPlateId);
		} catch (Exception e) {
			// nothing
		}
		return searchPlate;
	}

	public static ImageView findSearchIcon(SearchView view) {
		ImageView searchIcon = null;
		try {
			int searchIconId = view.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
			// If the id names a view that is not an ImageView, the ClassCastException is caught
			// below and null is returned.
			searchIcon = ((ImageView) view.findViewById(searchIconId));
		} catch (Exception e) {
			// nothing
		}
		return searchIcon;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void fixSearchRemoveImage(SearchView view) {
		// Keeps the field expanded; the magnifier icon is then cleared and shrunk to zero size
		// rather than removed from the layout.
		view.setIconifiedByDefault(false);
		ImageView icon = findSearchIcon(view);
		if (icon != null) {
			icon.setImageResource(android.R.color.transparent);
			icon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void fixSearchPlateBackground(SearchView view, int backgroundResource) {
		// A null view or a plate that cannot be found leaves everything unchanged.
		if (view != null) {
			View searchPlate = findSearchPlate(view);
			if (searchPlate != null) {
				searchPlate.setBackgroundResource(backgroundResource);
				// Left and right padding stay the same; the new top takes half the old bottom and
				// the new bottom takes half the old top.
				searchPlate.setPadding(
						searchPlate.getPaddingLeft(),
						searchPlate.getPaddingBottom() / 2,
						searchPlate.getPaddingRight(),
						searchPlate.getPaddingTop() / 2
				);
			}
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Replaces default holo glow EdgeEffect color
	 * @param context current {@link android.content.Context}
	 * @param color any {@link android.graphics.Color}
	 */
	public static void fixBrandGlowEffect(Context context, int color) {
		int glowDrawableId = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");
		Drawable androidGlow = context.getResources().getDrawable(glowDrawableId);
		// SRC_IN paints the color wherever the drawable is opaque and keeps its alpha, so the glow
		// and the edge take the same tint.
		androidGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

		glowDrawableId = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
		androidGlow = context.getResources().getDrawable(glowDrawableId);
		androidGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public static void closeVirtualKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			View curFocus = activity.getCurrentFocus();
			if (curFocus == null) {
				// With no focused view, a fresh unattached view supplies the token so the call
				// still runs; any exception is swallowed.
				curFocus = new View(activity);
			}
			inputMethodManager.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
			curFocus.clearFocus();
		} catch (Exception e) {
			// pass
		}
	}
}
