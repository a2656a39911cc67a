// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (not served by any registry).
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands out OAuth 2.0 access tokens. The stand-in issues a token of its own that stays the same
 * for one account and scope, as a cached real token would.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("No account given");
        }
        return "gtoken-" + UUID.nameUUIDFromBytes((accountName + '\n' + scope).getBytes("UTF-8"));
    }
}
