package com.zaldano.android.base.title;

import android.content.Context;

import com.zaldano.android.base.utils.TextResource;

/**
 * Supplies the title and subtitle that the hosting activity shows in its action bar.
 */
public interface ActionBarTitleSetter {

    /**
     * @return the title, or null to leave it unchanged
     */
    public TextResource getActionBarTitle(Context context);

    /**
     * @return the subtitle, or null to leave it unchanged
     */
    public TextResource getActionBarSubtitle(Context context);
}
