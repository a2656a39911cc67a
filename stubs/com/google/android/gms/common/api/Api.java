// Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served by any registry).
package com.google.android.gms.common.api;

/** Names one Play services API (Plus, location) that a client asks for. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
