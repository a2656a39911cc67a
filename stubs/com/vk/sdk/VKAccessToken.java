// Stand-in for the VK Android SDK's com.vk.sdk.VKAccessToken, old (pre-1.6) API (not served by any registry).
package com.vk.sdk;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * A VK access token. It is kept in the default shared preferences as a parameter string,
 * "access_token=...&expires_in=...&created=...", the form the sign-in page hands it out in.
 */
public class VKAccessToken {

    public String accessToken;
    /** Lifetime in seconds; 0 means it never expires. */
    public int expiresIn;
    /** When it was issued, in epoch millis. */
    public long created;

    /** Reads a token from sign-in page parameters; null when they hold no access_token. */
    static VKAccessToken tokenFromUrlString(String parameters) {
        VKAccessToken token = new VKAccessToken();
        token.created = System.currentTimeMillis();
        for (String pair : parameters.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (name.equals("access_token")) {
                token.accessToken = value;
            } else if (name.equals("expires_in")) {
                token.expiresIn = Integer.parseInt(value);
            } else if (name.equals("created")) {
                token.created = Long.parseLong(value);
            }
        }
        return TextUtils.isEmpty(token.accessToken) ? null : token;
    }

    public static VKAccessToken tokenFromSharedPreferences(Context context, String key) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return saved == null ? null : tokenFromUrlString(saved);
    }

    public void saveTokenToSharedPreferences(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, "access_token=" + accessToken + "&expires_in=" + expiresIn + "&created=" + created)
                .commit();
    }

    boolean isExpired() {
        return expiresIn > 0 && System.currentTimeMillis() > created + expiresIn * 1000L;
    }
}
