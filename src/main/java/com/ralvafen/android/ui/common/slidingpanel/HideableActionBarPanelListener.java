/*
 * Ties the activity's action bar to a sliding panel. Expanding the panel turns off the hideable
 * action bar handling and hides a showing bar, and collapsing turns the handling back on and shows
 * the bar again. The flag actionBarHiddenByPanel records whether the panel hid the bar, so
 * collapse shows the bar only after expand hid it, or on the first collapse.
 */
package com.ralvafen.android.ui.common.slidingpanel;

import android.app.Activity;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.ralvafen.android.ui.base.extensions.HideableActionBarExtension.HideableActionBarEnabledActivity;

public class HideableActionBarPanelListener implements PanelSlideListener
{
    private Activity activity;
    /**
     * Starts true, so the first collapse shows the bar even if no expand has hidden it.
     */
    private boolean actionBarHiddenByPanel = true;

    public HideableActionBarPanelListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        // nothing
    }

    @Override
    public void onPanelCollapsed(View panel)
    {
        // enable hideable actionbar
        if (activity instanceof HideableActionBarEnabledActivity)
        {
            ((HideableActionBarEnabledActivity) activity).getHideableActionBarExtension()
                    .setHandlingActive(true);
        }

        if (actionBarHiddenByPanel)
        {
            actionBarHiddenByPanel = false;
            activity.getActionBar().show();
        }
    }

    @Override
    public void onPanelExpanded(View panel)
    {
        // Activities that are not hideable are left untouched on expand. Collapse may still show
        // their bar, because the show step sits outside its instanceof check.
        if(activity instanceof HideableActionBarEnabledActivity) {
 
            // disable hideable actionbar
            ((HideableActionBarEnabledActivity) activity).getHideableActionBarExtension()
                    .setHandlingActive(false);

            // hide the actionbar
            if (activity.getActionBar().isShowing())
            {
                actionBarHiddenByPanel = true;
                activity.getActionBar().hide();
            }
        }
    }

    @Override
    public void onPanelAnchored(View panel)
    {
        // nothing
    }

    @Override
    public void onPanelHidden(View panel)
    {
        // nothing
    }
}
