package com.ralvafen.android.utils.endlesslist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered only between resume and pause. On each connectivity change it re-reads the flags,
 * then refreshes indicators with -123, the manager's noCountValue.
 */
public class EndlessListManager$ConnectivityChangeReceiver extends BroadcastReceiver {

    final EndlessListManager    manager;

    public EndlessListManager$ConnectivityChangeReceiver(EndlessListManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.updateConnectivity(intent);
        manager.updateIndicators(-123);
    }
}
