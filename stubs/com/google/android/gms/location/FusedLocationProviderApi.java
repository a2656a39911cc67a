// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi (not served by any registry).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fuses the device's own location providers: every enabled provider (the passive one aside)
 * feeds the listener on the main thread, starting with the freshest last known fix.
 */
public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        forwarders.put(listener, forwarder);
        Location lastFix = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) {
                lastFix = known;
            }
            manager.requestLocationUpdates(provider, request.interval, 0f, forwarder, Looper.getMainLooper());
        }
        if (lastFix != null) {
            listener.onLocationChanged(lastFix);
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }
}
