package com.ralvafen.android.utils.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvafen.android.RalvaFenApplication;

/**
 * Reads the active network from the ConnectivityManager.
 */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Wi-Fi, Ethernet or WiMAX. With RalvaFenApplication.DEBUG_ALWAYS_MOBILE_CONNECTION set, no
     * connection counts as non-mobile.
     */
    public static boolean isConnectedStandardNonMobile(Context context) {
        if (RalvaFenApplication.DEBUG_ALWAYS_MOBILE_CONNECTION) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI
                || type == ConnectivityManager.TYPE_ETHERNET
                || type == ConnectivityManager.TYPE_WIMAX;
    }

    /**
     * With RalvaFenApplication.DEBUG_ALWAYS_MOBILE_CONNECTION set, any connection counts as mobile.
     */
    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        return RalvaFenApplication.DEBUG_ALWAYS_MOBILE_CONNECTION
                || info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE", or "NONE" without one.
     */
    public static String connectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null ? info.getTypeName() : "NONE";
    }
}
