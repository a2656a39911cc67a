// Stand-in for Google Play services' com.google.android.gms.location.LocationListener (not served by any registry).
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes asked for with FusedLocationProviderApi.requestLocationUpdates. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
