// Stand-in for the VK Android SDK's com.vk.sdk.VKSdkListener, old (pre-1.6) API (not served by any registry).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/** Told how an authorization started with VKSdk ends. */
public abstract class VKSdkListener {

    public abstract void onCaptchaError(VKError captchaError);

    /** The token given to VKSdk.initialize has run out. */
    public abstract void onTokenExpired(VKAccessToken expiredToken);

    /** The user declined, or left the sign-in page. */
    public abstract void onAccessDenied(VKError authorizationError);

    /** The user signed in and a new token was issued. */
    public abstract void onReceiveNewToken(VKAccessToken newToken);

    /** The token already held was accepted without asking the user again. */
    public abstract void onAcceptUserToken(VKAccessToken token);
}
