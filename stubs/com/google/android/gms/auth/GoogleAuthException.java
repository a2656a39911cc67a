// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthException (not served by any registry).
package com.google.android.gms.auth;

/** A token could not be had for the account. */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
