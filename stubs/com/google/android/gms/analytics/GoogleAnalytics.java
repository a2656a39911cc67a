// Stand-in for Google Analytics v4 (Play services) com.google.android.gms.analytics.GoogleAnalytics (not served by any registry).
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point of Analytics: one per process, it makes the trackers. */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker set up from the given xml resource; the stand-in reads no settings from it. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
