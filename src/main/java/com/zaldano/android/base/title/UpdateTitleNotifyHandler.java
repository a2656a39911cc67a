package com.zaldano.android.base.title;

/**
 * Implemented by whoever shows the titles; call it when a title source changed its titles.
 */
public interface UpdateTitleNotifyHandler {

    /**
     * Reads the titles again and shows them.
     */
    public void notifyTitleHasChanged();
}
