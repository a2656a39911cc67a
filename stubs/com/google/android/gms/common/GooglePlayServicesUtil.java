// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not served by any registry).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** In this stand-in Play services are always installed and up to date. */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Every failure code counts as one the user could fix (install, update or enable Play services). */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    /** A plain dialog telling the user that Play services need attention. The request code is unused. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Сервисы Google Play недоступны (код " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
