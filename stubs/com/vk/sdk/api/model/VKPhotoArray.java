// Stand-in for the VK Android SDK's com.vk.sdk.api.model.VKPhotoArray, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api.model;

import java.util.ArrayList;

/** The photos a VK API call returned (for example freshly uploaded ones). */
public class VKPhotoArray extends ArrayList<Object> {
}
