// Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException (not served by any registry).
package com.google.android.gms.auth;

/** A token could not be had until the user acts (for example grants consent). */
public class UserRecoverableAuthException extends GoogleAuthException {

    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
