// Stand-in for the VK Android SDK's com.vk.sdk.VKSdk, old (pre-1.6) API (not served by any registry).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

/**
 * Signs the user in to VK through the sign-in page (VKOpenAuthActivity), started from the
 * activity in front for a result that VKUIHelper.onActivityResult hands back here.
 */
public class VKSdk {

    /** Request code of the sign-in page started by authorize. */
    public static final int VK_SDK_REQUEST_CODE = 0x7f5d;

    private static VKSdkListener listener;
    private static String appId;
    private static VKAccessToken accessToken;
    private static Intent pendingAuthorization;

    /** Keeps the token the app saved earlier, unless it has expired, which the listener is told. */
    public static void initialize(VKSdkListener sdkListener, String appId, VKAccessToken token) {
        listener = sdkListener;
        VKSdk.appId = appId;
        accessToken = token;
        if (token != null && token.isExpired()) {
            accessToken = null;
            listener.onTokenExpired(token);
        }
    }

    public static void authorize(String... scope) {
        authorize(scope, false, false);
    }

    /**
     * Without revoke, a token already held is accepted as it is. Otherwise the sign-in page asks
     * the user. Only the OAuth page exists here, so forceOAuth changes nothing.
     */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        if (!revoke && accessToken != null) {
            listener.onAcceptUserToken(accessToken);
            return;
        }
        pendingAuthorization = new Intent()
                .putExtra("client_id", Integer.parseInt(appId))
                .putExtra("scope", TextUtils.join(",", scope))
                .putExtra("revoke", revoke);
        if (VKUIHelper.getTopActivity() != null) {
            startPendingAuthorization(VKUIHelper.getTopActivity());
        }
    }

    static void startPendingAuthorization(Activity activity) {
        if (pendingAuthorization == null) {
            return;
        }
        Intent intent = pendingAuthorization.setClass(activity, VKOpenAuthActivity.class);
        pendingAuthorization = null;
        activity.startActivityForResult(intent, VK_SDK_REQUEST_CODE);
    }

    static void processActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VK_SDK_REQUEST_CODE || listener == null) {
            return;
        }
        String tokenData = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringExtra(VKOpenAuthActivity.EXTRA_TOKEN_DATA) : null;
        VKAccessToken token = tokenData != null ? VKAccessToken.tokenFromUrlString(tokenData) : null;
        if (token == null) {
            listener.onAccessDenied(new VKError(tokenData != null && tokenData.contains("user_denied")
                    ? "User denied your request" : "Authorization canceled"));
            return;
        }
        accessToken = token;
        listener.onReceiveNewToken(token);
    }
}
