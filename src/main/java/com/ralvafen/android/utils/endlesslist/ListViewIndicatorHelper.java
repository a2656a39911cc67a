/*
 * Shows and hides the endless list's loading views as ListView headers and footers, tracking one
 * header flag and one footer flag. The loading view and the refresh button share the footer slot,
 * so showing either one while the slot is taken first removes both footers. beforeSetAdapter and
 * afterSetAdapter must bracket the list's setAdapter call.
 */
package com.ralvafen.android.utils.endlesslist;

import android.view.View;
import android.widget.ListView;

public class ListViewIndicatorHelper implements ListViewLoadingIndicator {

    private boolean headerShown;
    private boolean footerShown;

    private ListView listView;
    private View loadingButton;
    private View loadingView;
    private View placeholderView;

    public ListViewIndicatorHelper(ListView listView, View topLoadingView, View bottomLoadingView) {
        super();

        this.listView = listView;

        loadingView = topLoadingView;
        // The top view serves as the loading view in both the header and the footer; the bottom
        // view is the refresh button footer.
        loadingButton = bottomLoadingView;
    }

    /**
     * A header and footer present when setAdapter runs make the list wrap its adapter in one that
     * supports headers and footers, so loading views can be added afterwards.
     */
    public void beforeSetAdapter() {
        placeholderView = new View(listView.getContext());
        // Placeholder header and footer, removed again in afterSetAdapter()
        listView.addHeaderView(placeholderView);
        listView.addFooterView(placeholderView);
    }

    public void afterSetAdapter() {
        listView.removeHeaderView(placeholderView);
        listView.removeFooterView(placeholderView);
        placeholderView = null;
    }

    @Override
    public void showTopLoadingView() {
        // If the header is already marked shown, it is removed and added again once; the recursive
        // call then finds the flag cleared.
        if(loadingView != null && !headerShown) {
            listView.addHeaderView(loadingView, null, false);
            headerShown = true;
        } else if(loadingView != null) {
            hideTopLoadingView();
            showTopLoadingView();
        }
    }

    @Override
    public void showBottomLoadingView() {
        if(loadingView != null && !footerShown) {
            listView.addFooterView(loadingView, null, false);
            footerShown = true;
        } else if(loadingView != null) {
            hideBottomLoadingView();
            showBottomLoadingView();
        }
    }

    @Override
    public void showLoadingButton() {
        // A footer already shown, whether the loading view or the button, is removed first, so the
        // button takes its place.
        if(loadingButton != null && !footerShown) {
            listView.addFooterView(loadingButton, null, false);
            footerShown = true;
        } else if(loadingButton != null) {
            hideBottomLoadingView();
            showLoadingButton();
        }
    }

    @Override
    public void hideTopLoadingView() {
        // Removal results are ignored and the flag is cleared regardless, so a call with nothing
        // shown only resets the flag.
        if(loadingView != null && listView.removeHeaderView(loadingView)) { }

        if(loadingButton != null && listView.removeHeaderView(loadingButton)) { }

        headerShown = false;
    }

    @Override
    public void hideBottomLoadingView() {
        if(loadingView != null && listView.removeFooterView(loadingView)) { }

        if(loadingButton != null && listView.removeFooterView(loadingButton)) { }

        footerShown = false;
    }

    @Override
    public boolean isHeaderVisible() {
        return headerShown;
    }

    @Override
    public boolean isFooterVisible() {
        return footerShown;
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public View getLoadingButton() {
        return loadingButton;
    }

    @Override
    public void setLoadingView(View loadingView) {
        // The old view is taken out of whichever slot holds it, and each flag is cleared only when
        // its removal succeeded.
        if(this.loadingView != null) {
            if(listView.removeHeaderView(this.loadingView)) {
                headerShown = false;
            }
            if(listView.removeFooterView(this.loadingView)) {
                footerShown = false;
            }
        }
        this.loadingView = loadingView;
    }

    @Override
    public void setLoadingButton(View loadingButton) {
        this.loadingButton = loadingButton;
    }

    @Override
    public int firstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int lastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }
}
