/*
 * Keeps HTTP cookies in an in-memory map from URI to cookie set and mirrors each one into a
 * private SharedPreferences file named cookieStore. The constructor rebuilds the map from
 * preferences; add, remove and removeAll change both the map and preferences, and lookups drop
 * expired cookies from both. Each preference key is the URI string, a '|' and the cookie name, and
 * its value comes from SerializableHttpCookie.encode. The public methods are synchronized on the
 * store.
 */
package com.ralvafen.android.utils.persistentcookies;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvafen.android.utils.LogHelper;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {

	private static final String TAG = PersistentCookieStore.class.getSimpleName();

	private SharedPreferences prefs;
	// In memory map for URI -> HttpCookie mapping
	private Map<URI, Set<HttpCookie>> cookies;

	public PersistentCookieStore(Context context) {
		this.prefs = context.getSharedPreferences("cookieStore", Context.MODE_PRIVATE);
		this.loadCookies();
	}

	// Iterate through all the stored key / value pairs
	// Strip the URI from the key
	// Deserialize cookie and map it to URI
	private void loadCookies() {
		cookies = new HashMap<URI, Set<HttpCookie>>();
		Map<String, ?> all = prefs.getAll();

		for (Map.Entry<String, ?> entry : all.entrySet()) {
			// Splitting at the first '|' leaves the URI in k[0]; the cookie name after it is not
			// used here.
			String[] k = entry.getKey().split("\\|", 2);

			try {
				URI uri = new URI(k[0]);
				// saveCookie writes every value with putString, so each entry is read back as a
				// string.
				String ensureUnescaped = (String) entry.getValue();
				HttpCookie cookie = new SerializableHttpCookie().decode(ensureUnescaped);

				Set<HttpCookie> targetCookies = cookies.get(uri);
				if (targetCookies == null) {
					targetCookies = new HashSet<HttpCookie>();
					cookies.put(uri, targetCookies);
				}

				targetCookies.add(cookie);

			} catch (URISyntaxException e) {
				// Entries with an invalid URI are skipped
			}
		}
	}

	/**
	 * Stores the cookie under the URI derived from its domain and path, replacing an equal cookie if one is present.
	 */
	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		// When the cookie names a domain, it is filed under a URI built from that domain and path
		// rather than under the request URI.
		uri = PersistentCookieStore.toEffectiveUri(uri, cookie);

		LogHelper.debug(TAG, "new cookie uri: " + uri.toString());

		Set<HttpCookie> targetCookies = cookies.get(uri);
		if (targetCookies == null) {
			targetCookies = new HashSet<HttpCookie>();
			cookies.put(uri, targetCookies);
		}

		// Remove existing cookie if present
		targetCookies.remove(cookie);

		// Removing first makes the new cookie replace an equal one, since HashSet.add keeps an
		// existing equal element in place.
		targetCookies.add(cookie);

		LogHelper.debug(TAG, "new cookie: " + cookie.getName());

		saveCookie(uri, cookie);
	}

	private static URI toEffectiveUri(URI uri, HttpCookie cookie) {
		String domain = cookie.getDomain();

		try {
			if (domain != null) {
				uri = new URI(
						uri.getScheme() == null ? "http" : uri.getScheme(),
						cookie.getDomain(),
						cookie.getPath() == null ? "/" : cookie.getPath(),
						null);
			}
		} catch (URISyntaxException e) {
			LogHelper.debugException(TAG, e);
		}

		return uri;
	}

	private void saveCookie(URI uri, HttpCookie cookie) {
		// Save cookie into persistent store
		SharedPreferences.Editor editor = prefs.edit();

		String cookieString = new SerializableHttpCookie().encode(cookie);

		// The same key is built when removing, so a later add for the same URI and cookie name
		// overwrites this entry.
		editor.putString(uri.toString() + '|' + cookie.getName(), cookieString);
		LogHelper.debug(TAG, "serialized cookie: " + cookie.getName());

		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return getCookiesFor(uri);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> rt = new ArrayList<HttpCookie>();

		for (URI uri : cookies.keySet()) {
			rt.addAll(getCookiesFor(uri));
		}

		return rt;
	}

	/**
	 * Collects cookies from each stored URI whose host equals the request host and whose path is
	 * null, "/", or exactly the request path, so a request to /a/b does not match a stored /a.
	 * Expired cookies are left out of the result and deleted from the map and preferences.
	 */
	private List<HttpCookie> getCookiesFor(URI uri) {
		Set<HttpCookie> allTargetedCookies = new HashSet<HttpCookie>();
		for (URI candidate : cookies.keySet()) {
			if (candidate.getHost().equals(uri.getHost()) &&
					(candidate.getPath() == null || candidate.getPath().equals("/") ||
							candidate.getPath().equals(uri.getPath()))) {
				allTargetedCookies.addAll(cookies.get(candidate));
			}
		}

		// Ensure they all are non-expired
		if (allTargetedCookies != null) {
			List<HttpCookie> refreshCookies = new ArrayList<HttpCookie>();

			for (Iterator<HttpCookie> iterator = allTargetedCookies.iterator(); iterator.hasNext(); ) {
				HttpCookie cookie = iterator.next();

				if (cookie.hasExpired()) {
					refreshCookies.add(cookie);
					iterator.remove();
				}
			}

			if (!refreshCookies.isEmpty()) {
				for (Map.Entry<URI, Set<HttpCookie>> entry : cookies.entrySet()) {
					// Each expired cookie is removed only from the sets that hold it, and only
					// those keys are deleted from preferences.
					List<HttpCookie> removed = new ArrayList<HttpCookie>(refreshCookies);
					removed.retainAll(entry.getValue());
					if (entry.getValue().removeAll(removed)) {
						removeCookiesFromPrefs(entry.getKey(), removed);
					}
				}
			}
		}

		return new ArrayList<HttpCookie>(allTargetedCookies);
	}

	private void removeCookiesFromPrefs(URI uri, List<HttpCookie> refreshCookies) {
		// Obsolete, remove from here
		SharedPreferences.Editor editor = prefs.edit();

		for (HttpCookie ck : refreshCookies) {
			editor.remove(uri.toString() + '|' + ck.getName());
		}

		editor.apply();
	}

	@Override
	public synchronized List<URI> getURIs() {
		return new ArrayList<URI>(cookies.keySet());
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		// Unlike add, the URI is used as given, so a cookie filed under its domain-derived URI
		// must be removed with that same URI.
		Set<HttpCookie> targetCookies = cookies.get(uri);
		boolean modified = false;

		if (targetCookies != null) {
			modified = targetCookies.remove(cookie);
		}

		if (modified) {
			removeCookieFromPrefs(uri, cookie);
		}

		return modified;
	}

	private void removeCookieFromPrefs(URI uri, HttpCookie cookie) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(uri.toString() + '|' + cookie.getName());
		editor.apply();
	}

	@Override
	public synchronized boolean removeAll() {
		cookies.clear();
		clearPrefs();

		// Reports true even when the store was already empty.
		return true;
	}

	private void clearPrefs() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}
}
