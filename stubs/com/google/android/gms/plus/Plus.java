// Stand-in for Google Play services' com.google.android.gms.plus.Plus (not served by any registry).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/** The Google+ API: its scopes and the signed-in account. */
public final class Plus {

    public static final Api API = new Api("Plus.API");

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /**
     * The account a connected client signs in with. The stand-in device holds one Google account,
     * which the account picker chooses as default whenever none is set.
     */
    public static final class Account {

        /** The one Google account on the stand-in device. */
        public static final String DEVICE_ACCOUNT = "user@gmail.example";

        private String defaultAccount;

        private Account() {
        }

        public synchronized String getAccountName(GoogleApiClient client) {
            if (defaultAccount == null) {
                defaultAccount = DEVICE_ACCOUNT;
            }
            return defaultAccount;
        }

        public synchronized void clearDefaultAccount(GoogleApiClient client) {
            defaultAccount = null;
        }
    }
}
