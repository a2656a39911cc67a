// Stand-in for Google Play services' com.google.android.gms.common.api.Scope (not served by any registry).
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope a client asks the user for. */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
