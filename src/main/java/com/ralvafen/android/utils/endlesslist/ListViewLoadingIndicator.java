/*
 * Operations an endless list uses to show or hide its header and footer loading views and refresh
 * button, to query their visibility and to swap the views.
 */
package com.ralvafen.android.utils.endlesslist;

import android.view.View;

public interface ListViewLoadingIndicator {
    void showTopLoadingView();
    void showBottomLoadingView();

    void showLoadingButton();

    void hideTopLoadingView();
    void hideBottomLoadingView();

    boolean isHeaderVisible();
    boolean isFooterVisible();

    int firstVisiblePosition();
    int lastVisiblePosition();

    View getLoadingView();
    View getLoadingButton();

    void setLoadingView(View view);
    void setLoadingButton(View view);
}
