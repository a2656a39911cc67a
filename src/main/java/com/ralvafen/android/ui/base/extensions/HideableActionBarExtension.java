/*
 * Hides the activity's action bar once the registered scrolling view scrolls past one action bar
 * height, and shows it again when scrolled back. onCreate reads the theme's actionBarSize in
 * pixels and keeps the ActionBar. initializeScrollingView hooks this object into the view's tree
 * observer, and each scroll event then compares the view's offset with that size. The
 * handlingActive flag switches the reaction on or off. The flag and the bar's visibility are saved
 * and restored with the instance state, and attaching a news or blog details fragment re-enables
 * handling and shows the bar.
 */
package com.ralvafen.android.ui.base.extensions;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zaldano.android.base.ui.interfaces.ActivityExtension;
import com.ralvafen.android.ui.blogs.details.BlogDetailsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

public class HideableActionBarExtension extends ActivityExtension implements ViewTreeObserver.OnScrollChangedListener {

    private static final String TAG = HideableActionBarExtension.class.getSimpleName();
    private Activity activity;
    private ActionBar actionBar;
    private float actionBarSize;
    private boolean handlingActive = true; // Whether autoreaction to scroll is on
    private View scrollingView;

    public HideableActionBarExtension(final Activity activity) {
        this.activity = activity;
    }

    public void setHandlingActive(boolean active) {
        this.handlingActive = active;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedArray attributeArray = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // getDimension returns pixels, for example 56dp at density 3 gives 168. If the theme lacks
        // the attribute, the default 0 means any positive scroll hides the bar.
        actionBarSize = attributeArray.getDimension(0, 0);
        // TypedArray instances are pooled by the framework and must be recycled once read.
        attributeArray.recycle();
        actionBar = activity.getActionBar();
    }

    /**
     * Call this after onCreate, because onScrollChanged reads actionBar and actionBarSize. The
     * tree observer reports scrolls anywhere in the view's hierarchy, and each report re-measures
     * only this view.
     */
    public void initializeScrollingView(View view) {
        scrollingView = view;
        scrollingView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    // Returns scroll position for all types of scrollable views
    protected int getViewScrollY(final View view) {
        int scrollY;
        if (view instanceof ScrollView) {
            scrollY = view.getScrollY();
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;

            View c = listView.getChildAt(0);
            // Offset estimate that assumes equal row heights. Example: first visible position 3,
            // row height 100 and first child top -40 give 40 + 300 = 340. An empty list counts as
            // 0.
            scrollY = c == null ? 0 : -c.getTop() + listView.getFirstVisiblePosition() * c.getHeight();
        } else {
            // Views that are neither ScrollView nor ListView fall back to their own scroll offset.
            scrollY = view.getScrollY();
        }
        return scrollY;
    }

    @Override
    public void onScrollChanged() {
        if (handlingActive) {
            float scrollY = getViewScrollY(scrollingView);

            // With actionBarSize 168, scrollY 200 on a showing bar hides it, and scrolling back to
            // 168 or less shows it again. The isShowing checks keep hide and show from being
            // repeated on every scroll event.
            if (scrollY > actionBarSize && actionBar.isShowing()) {
                actionBar.hide();
            } else if (scrollY <= actionBarSize && !actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in onRestoreInstanceState, so renaming one here requires
        // renaming it there.
        outState.putBoolean("actionbarstate", actionBar.isShowing());
        outState.putBoolean("actionbarhandlingactive", handlingActive);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaulting to true means a Bundle without the key leaves the bar visible.
        if (savedInstanceState.getBoolean("actionbarstate", true)) {
            actionBar.show();
        } else {
            actionBar.hide();
        }

        // A missing key turns automatic handling on, which matches the field's initial value.
        handlingActive = savedInstanceState.getBoolean("actionbarhandlingactive", true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Details screens always start with the bar visible and scroll handling on. The null check
        // covers a fragment attached before onCreate has fetched the ActionBar.
        if (fragment instanceof NewsDetailsFragment || fragment instanceof BlogDetailsFragment) {
            this.setHandlingActive(true);
            if (actionBar != null) {
                actionBar.show();
            }
        }
    }

    /** Interface available to an Activity that contains hideable ActionBar Extension.
     * Access to the {@link HideableActionBarExtension} enables to setup e.g. handlingActive param */
    public interface HideableActionBarEnabledActivity {
        /**
         * Lets a fragment or other component reach the extension through its activity, for example
         * to call setHandlingActive.
         */
        public HideableActionBarExtension getHideableActionBarExtension();
    }
}
