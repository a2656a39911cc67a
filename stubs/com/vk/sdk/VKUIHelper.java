// Stand-in for the VK Android SDK's com.vk.sdk.VKUIHelper, old (pre-1.6) API (not served by any registry).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/** Follows the activity in front, which hosts the SDK's pages and dialogs, and passes results on to VKSdk. */
public class VKUIHelper {

    private static Activity topActivity;

    public static Activity getTopActivity() {
        return topActivity;
    }

    /** An authorization asked for before any activity was in front starts now. */
    public static void onResume(Activity activity) {
        topActivity = activity;
        VKSdk.startPendingAuthorization(activity);
    }

    public static void onDestroy(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        VKSdk.processActivityResult(requestCode, resultCode, data);
    }
}
