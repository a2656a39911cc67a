/*
 * Names the live broadcast streams and picks a stream id for each quality step. Each constant
 * holds a display-string resource, four ids and a mutable quality level from 3 down to 0, which
 * getStreamId maps to an id. downgradeQuality steps the level down and resetQuality restores it.
 * Because each constant is a single shared instance, its quality and display name are shared by
 * every user of that stream.
 */
package com.ralvafen.android.ui.online;

import android.content.res.Resources;

import com.ralvafen.android.R;

public enum OnlineStream {
    ONLINE_1(R.string.online1stream, "smil:online1", "online1hq", "online1sq", "online1lq"),
    ONLINE_2(R.string.online2stream, "smil:online2", "online2hq", "online2sq", "online2lq"),
    ONLINE_3(R.string.online3stream, "smil:online3", "online3hq", "online3sq", "online3lq"),
    ONLINE_4(R.string.online4stream, "smil:online4", "online4hq", "online4sq", "online4lq"),
    ONLINE_NONE(R.string.onlineNONEstream, "none", "none", "none", "none");

    private String smilStreamId;
    private String highQualityStreamId;
    private String standardQualityStreamId;
    private String lowQualityStreamId;
    private int resourceId;
    private String displayName;
    /**
     * Starts at 3, which selects the smil id; for example, three downgrades reach 0 and select the
     * low-quality id.
     */
    private int quality = 3;

    private OnlineStream(int res, String smilId, String hqId, String sqId, String lqId) {
        resourceId = res;
        lowQualityStreamId = lqId;
        standardQualityStreamId = sqId;
        highQualityStreamId = hqId;
        smilStreamId = smilId;
    }

    public String getStreamId() {
        String result;
        switch (quality) {
            case 3:
                result = smilStreamId;
                break;
            case 2:
                result = highQualityStreamId;
                break;
            case 1:
                result = standardQualityStreamId;
                break;
            case 0:
                result = lowQualityStreamId;
                break;
            // Any other level falls back to the smil id, though downgradeQuality and resetQuality
            // keep the level within 0 to 3.
            default:
                result = smilStreamId;
        }
        return result;
    }


    public int getQuality() {
        return quality;
    }

    /**
     * Modifies quality to use lower bitrate.
     */
    public void downgradeQuality() {
        // Stops at 0, so repeated calls at the lowest level change nothing.
        if (quality > 0)
            quality--;
    }

    public void resetQuality() {
        quality = 3;
    }

    /**
     * Must run before toString is relied on; until then toString returns null.
     */
    public void initResourceStringValue(Resources res) {
        displayName = res.getString(resourceId);
    }


    @Override
    public String toString() {
        return displayName;
    }
}
