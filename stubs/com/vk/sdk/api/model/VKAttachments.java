// Stand-in for the VK Android SDK's com.vk.sdk.api.model.VKAttachments, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api.model;

import java.util.ArrayList;
import java.util.List;

/** What a wall post carries besides its text: photos, links and the like. */
public class VKAttachments extends ArrayList<Object> {

    public VKAttachments(List<?> attachments) {
        super(attachments);
    }
}
