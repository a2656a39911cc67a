/*
 * Central place for log tags and debug helpers. Every tag shares the "ralvaFen" prefix joined by
 * the separator, so one filter catches every sub-tag. The cookie and field dumps turn each item
 * into a message and send it through debug(tag, message), so they produce output only as that
 * method does. appendLog and rewriteLog both go through writeLog and differ only in the append
 * flag.
 */
package com.ralvafen.android.utils;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class LogHelper {
	public static final String LOGCAT_SEPARATOR_TAG      = ".";

	/**
	 * Resolves to "ralvaFen.annoy".
	 */
	public static final String LOGCAT_ANNOYING_BIG_DATA_TAG = "ralvaFen" + LOGCAT_SEPARATOR_TAG + "annoy";

	public static final String LOGCAT_APPLICATION_TAG       = "ralvaFen";
	/**
	 * Sub-tags read as "ralvaFen.base", "ralvaFen.soap" and so on, so one prefix filters them all.
	 */
	public static final String LOGCAT_BASE_TAG              = LOGCAT_APPLICATION_TAG + LOGCAT_SEPARATOR_TAG + "base";
	public static final String LOGCAT_SOAP_TAG              = LOGCAT_APPLICATION_TAG + LOGCAT_SEPARATOR_TAG + "soap";
	public static final String LOGCAT_DATABASE_TAG          = LOGCAT_APPLICATION_TAG + LOGCAT_SEPARATOR_TAG + "db";
	public static final String LOGCAT_LIFECYCLE_TAG         = LOGCAT_APPLICATION_TAG + LOGCAT_SEPARATOR_TAG + "lifecycle";

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void debug(String tag) {
	}

	public static void debug(String tag, String message) {
	}

	public static void debugDumpBundle(String tag, Bundle bundle) {
	}

	public static void debugException(String tag, Throwable throwable) {
	}

	public static void debugSoap(String tag) {
	}

	public static void debugBase(String tag, String message) {
	}

	public static void debugDatabase(String tag, String message) {
	}

	public static void debugLifecycle(String tag, String message) {
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void appendLog(String text) {
		// Passes true so the text is added to the existing log; rewriteLog passes false instead.
		writeLog(text, true);
	}

	public static void rewriteLog(String text) {
		writeLog(text, false);
	}

	private static void writeLog(String text, boolean append) {
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void debugCookies(String tag, CookieStore cookieStore) {
		debug(tag, "logging all cookies");
		// Logs a header line, then one line per cookie in the order getCookies() returns them; an
		// empty store yields only the header.
		for (HttpCookie cookie : cookieStore.getCookies()) {
			debug(tag, cookie.toString());
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void debugCookies(String tag, CookieStore cookieStore, String hostName) {
		debug(tag, "logging cookies for " + hostName);
		try {
			// The host name must parse as a URI; a malformed one such as "a b" is reported through
			// debugException and no cookie is logged.
			for (HttpCookie cookie : cookieStore.get(new URI(hostName))) {
				debug(tag, cookie.toString());
			}
		} catch (URISyntaxException e) {
			debugException(tag, e);
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static void debugFields(String tag, Class aClass) {
		debug(tag, "logging fields for " + aClass.getSimpleName());
		// getDeclaredFields covers every field the class declares itself, private ones included,
		// but none inherited from superclasses.
		for (Field field : aClass.getDeclaredFields()) {
			debug(tag, field.toString());
		}
	}
}
