// Stand-in for the VK Android SDK's com.vk.sdk.api.VKResponse, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api;

/** The answer to a VK API call, parsed into the model the request asked for. */
public class VKResponse {

    public Object parsedModel;
}
