package com.ralvafen.android.events.requests;

import android.content.res.Resources;

/**
 * Video filter that feeds the request's "type" parameter. toString gives the localized label for
 * display.
 */
public enum RequestVideosEvent$VideoType {
    ALL_VIDEOS(null, 2131558680),
    NEWS("news", 2131558682),
    OVERVIEW("overview", 2131558684),
    PROGRAM("programm", 2131558683),
    ARCHIVE("archive", 2131558681);

    private String typeString;
    private String localizedName;
    private int resourceId;

    RequestVideosEvent$VideoType(String typeString, int resourceId) {
        this.typeString = typeString;
        this.resourceId = resourceId;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Must run before toString is used, or toString returns null. The constants are shared, so the
     * last Resources passed in applies to every caller.
     */
    public void initResourceStringValue(Resources r) {
        localizedName = r.getString(resourceId);
    }

    @Override
    public String toString() {
        return localizedName;
    }
}
