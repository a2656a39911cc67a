package com.zaldano.android.base.title;

import android.content.Context;

import com.zaldano.android.base.utils.TextResource;

/**
 * Supplies the title of the window (also used as a tab title by
 * {@link com.zaldano.android.base.ui.BaseSlidingTabsFragment}).
 */
public interface WindowTitleSetter {

    /**
     * @return the title, or null to leave it unchanged
     */
    public TextResource getWindowTitle(Context context);
}
