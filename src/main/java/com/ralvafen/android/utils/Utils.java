package com.ralvafen.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.Adapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvafen.android.RalvaFenApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.NoSuchElementException;

public final class Utils {
	private Utils() {}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Nullable model columns are read through these, so getters return primitives.
	 */
	public static long safeLong(Long value, long fallback) {
		return value != null ? value : fallback;
	}

	public static boolean safeBoolean(Boolean value, boolean fallback) {
		return value != null ? value : fallback;
	}

	/**
	 * The fallback is returned for null, empty or whitespace-only text.
	 */
	public static String safePrintableString(String value, String fallback) {
		return isEmptyTrimmed(value) ? fallback : value;
	}

	public static String toStringSafe(Object object) {
		return object != null ? object.toString() : "null";
	}

	public static Class<?> safeGetClass(Object object) {
		return object != null ? object.getClass() : null;
	}

	public static boolean isEmptyTrimmed(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean checkTextViewNotEmpty(TextView textView) {
		return !isEmptyTrimmed(textView.getText());
	}

	/**
	 * Returns a new array holding first's items followed by second's.
	 */
	public static <T> T[] concatenate(T[] first, T[] second) {
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Throws NoSuchElementException when no item has the id.
	 */
	public static int getAdapterPositionById(Adapter adapter, long id) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) == id) {
				return i;
			}
		}
		throw new NoSuchElementException("No adapter item with id " + id);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getAdapterItemById(Adapter adapter, long id) {
		return (T) adapter.getItem(getAdapterPositionById(adapter, id));
	}

	/**
	 * Items are compared with equals. Throws NoSuchElementException when no item matches.
	 */
	public static int getAdapterPositionByValue(Adapter adapter, Object value) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item == null ? value == null : item.equals(value)) {
				return i;
			}
		}
		throw new NoSuchElementException("No adapter item " + value);
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static RalvaFenApplication getRalvaFenApplication(Context context) {
		return RalvaFenApplication.from(context);
	}

	/**
	 * True when at least one activity resolves the intent, so starting it will not throw
	 * ActivityNotFoundException.
	 */
	public static boolean canLaunchIntentActivity(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static byte[] imageToByteArray(Bitmap image, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compress(format, quality, stream);
		return stream.toByteArray();
	}

	/**
	 * Reads a raw resource as UTF-8 text.
	 */
	public static String getRawStringResource(Resources resources, int resId) throws IOException {
		InputStream inputStream = resources.openRawResource(resId);
		try {
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[4096];
			int readCount;
			while ((readCount = reader.read(buffer)) > 0) {
				builder.append(buffer, 0, readCount);
			}
			return builder.toString();
		} finally {
			inputStream.close();
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Sends a screen view named by the string resource through the app tracker.
	 */
	public static void trackScreenView(int screenNameResId, Context context) {
		Tracker tracker = getRalvaFenApplication(context).getTracker(RalvaFenApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName(context.getString(screenNameResId));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Sends an event with the given category and action, counted for the screen named by the
	 * string resource.
	 */
	public static void trackEvent(int screenNameResId, String category, String action, Context context) {
		Tracker tracker = getRalvaFenApplication(context).getTracker(RalvaFenApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName(context.getString(screenNameResId));
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.build());
	}
}
