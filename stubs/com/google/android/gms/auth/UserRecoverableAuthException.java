// Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException (not served by any registry).
package com.google.android.gms.auth;

import android.content.Intent;

/** A token could not be had until the user acts (for example grants consent) in the screen that getIntent() starts. */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
