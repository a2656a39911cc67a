/*
 * Sends an Analytics screen view each time the fragment starts. onActivityCreated resolves the
 * screen name from its resource id and fetches the application's APP_TRACKER. onStart then sets
 * that name on the tracker and sends a screen-view hit. onActivityCreated must therefore run
 * before onStart, or tracker and screenName are still unset.
 */
package com.ralvafen.android.ui.base.extensions;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldano.android.base.ui.interfaces.FragmentExtension;
import com.ralvafen.android.RalvaFenApplication;

/** Fragment extension that sends an Analytics screen view when the fragment starts */
public class GoogleAnalyticsFragmentExtension extends FragmentExtension {

    private final int screenNameResId;
    private String screenName;
    private Tracker tracker;

    public GoogleAnalyticsFragmentExtension(int screenNameResId) {
        this.screenNameResId = screenNameResId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is set on the tracker itself, so the hit built on the next line is
        // reported under this name.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The name is resolved here rather than in the constructor because the fragment's
        // resources are reachable only once it is attached.
        screenName = getFragment().getResources().getString(screenNameResId);
        // Get tracker.
        tracker = RalvaFenApplication.from(getFragment().getActivity()).getTracker(
                RalvaFenApplication.TrackerName.APP_TRACKER);
    }
}
