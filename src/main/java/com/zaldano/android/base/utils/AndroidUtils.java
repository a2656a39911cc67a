package com.zaldano.android.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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

/**
 * Some general purpose android utility methods
 */
public abstract class AndroidUtils
{
	/**
	 * The private constructor and the abstract class together leave only the static methods
	 * usable.
	 */
	private AndroidUtils()
	{
		// Hidden constructor
	}


	/**
	 * Creates a new Intent for the indicated Activity class and puts the given extras into it.
	 * 
	 * @param activityClass
	 *            Activity to be started
	 * @param bundle
	 *            Can be null
	 * @param context
	 * @return the created Intent
	 */
	public static Intent createIntent(Context context, Class<?> activityClass, Bundle bundle)
	{
		Intent bundleIntent;

		bundleIntent = new Intent(context, activityClass);

		if (bundle != null)
		{
			bundleIntent.putExtras(bundle);
		}

		return bundleIntent;
	}

	/**
	 * An action view takes clicks itself, so this forwards them to activity.onOptionsItemSelected.
	 * Throws NullPointerException if the item has no action view.
	 */
	@SuppressLint("NewApi")
	public static void fixOnClickForMenuItem(Activity activity, MenuItem item)
	{
		item.getActionView().setOnClickListener(createOnClickListenerForMenuItem(activity, item));
	}

	@SuppressLint("NewApi")
	public static View.OnClickListener createOnClickListenerForMenuItem(final Activity activity, final MenuItem item)
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				activity.onOptionsItemSelected(item);
			}
		};
	}

	/**
	 * The framework overscroll drawables are found by name. getIdentifier returns 0 for a missing
	 * name, and getDrawable(0) then throws Resources.NotFoundException.
	 */
	@SuppressLint("NewApi")
	public static void fixBrandGlowEffect(Context context, int colorToSet)
	{
		int id = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");
		context.getResources().getDrawable(id).setColorFilter(colorToSet, PorterDuff.Mode.SRC_IN);

		id = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
		context.getResources().getDrawable(id).setColorFilter(colorToSet, PorterDuff.Mode.SRC_IN);
	}

	public static void fixSearchRemoveImage(SearchView searchView)
	{
		searchView.setIconifiedByDefault(false);

		ImageView searchIcon = findSearchIcon(searchView);
		if (searchIcon != null)
		{
			searchIcon.setImageResource(android.R.color.transparent); // Use this to remove the icon
			// Zero-size layout params make the icon take no space, not just show as transparent.
			searchIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
	}

	/**
	 * @param searchView
	 * @return can be null or a ImageView for the icon
	 */
	public static ImageView findSearchIcon(SearchView searchView)
	{
		ImageView searchIcon = null;

		try
		{
			int searchIconResource = searchView.getContext().getResources()
					.getIdentifier("android:id/search_mag_icon", null, null);
			searchIcon = (ImageView) searchView.findViewById(searchIconResource);
		}
		catch (Exception error)
		{
			// None to do
		}

		return searchIcon;
	}

	public static void fixSearchPlateBackground(SearchView searchView, int drawableId)
	{
		if (searchView != null)
		{
			View plate = findSearchPlate(searchView);
			if (plate != null)
			{
				plate.setBackgroundResource(drawableId);
				// New top padding is half the old bottom and new bottom is half the old top, with
				// integer division. Example: top 10 and bottom 8 become top 4 and bottom 5.
				plate.setPadding(plate.getPaddingLeft(), plate.getPaddingBottom() / 2, plate.getPaddingRight(),
						plate.getPaddingTop() / 2);
			}
		}
	}

	public static View findSearchPlate(SearchView searchView)
	{
		View searchPlate = null;

		try
		{
			int searchPlateResource = searchView.getContext().getResources()
					.getIdentifier("android:id/search_plate", null, null);
			searchPlate = searchView.findViewById(searchPlateResource);
		}
		catch (Exception error)
		{
			// None to do
		}

		return searchPlate;
	}

	public static void closeVirtualKeyboard(Activity activityContext)
	{
		try
		{
			InputMethodManager inputMethodManager =
					(InputMethodManager) activityContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// This holds a View, not a token. Its window token is read below.
			View windowToken = activityContext.getCurrentFocus();
			if (windowToken == null)
			{
				// No view has the focus, use a temporary one
				windowToken = new View(activityContext);
			}

			inputMethodManager.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
			windowToken.clearFocus();
		}
		catch (Exception error)
		{
			// Gracefully ignore runtime exceptions
		}
	}

	/**
	 * String mimeType = AndroidUtils.getMimeType(downloadFile.getPath());
	 * 
	 * @param url
	 * @return the mime type of the extension or "file/*"
	 */
	public static String getMimeType(String url)
	{
		String mimeType = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null)
		{
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// Locale.ENGLISH keeps the lowercasing independent of the device locale, such as the
			// Turkish dotless i.
			mimeType = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
		}

		// Also reached when the URL has no extension or the extension is unknown.
		if (mimeType == null)
		{
			// Give it a general type of any file (information has not been set)
			mimeType = "file/*";
		}

		return mimeType;
	}

	/**
	 * @param adapter
	 * @return null or the last resolved adapter
	 */
	public static ListAdapter getWrappedAdapter(ListAdapter adapter)
	{
		ListAdapter result = adapter;
		// Unwraps nested wrappers until it reaches an adapter that is not a wrapper. A null input,
		// or a wrapper around null, gives null.
		while (result instanceof WrapperListAdapter)
		{
			result = ((WrapperListAdapter) result).getWrappedAdapter();
		}

		return result;
	}

	public static boolean isExternalStorageWritable()
	{
		boolean writable = false;

		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as writable. MEDIA_MOUNTED_READ_ONLY and every other state
		// give false.
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			writable = true;
		}

		return writable;
	}

}
