// Stand-in for the VK Android SDK's com.vk.sdk.api.VKRequest, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api;

/** A call to the VK API; only its result listener is used by the app. */
public class VKRequest {

    public abstract static class VKRequestListener {
        public abstract void onComplete(VKResponse response);

        public abstract void onError(VKError error);
    }
}
