/*
 * Pauses playback when a sliding panel is fully expanded: the listener holds a MediaPlayerHandler
 * and, on the expanded callback only, asks it to hide its controller and pause, while every other
 * panel event is ignored.
 */
package com.ralvafen.android.ui.common.slidingpanel;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.ralvafen.android.utils.mediaplayer.MediaPlayerHandler;

public class HideVideoPanelListener implements PanelSlideListener
{
    private final MediaPlayerHandler playerHandler;

    public HideVideoPanelListener(MediaPlayerHandler playerHandler)
    {
        this.playerHandler = playerHandler;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        // nothing
    }

    @Override
    public void onPanelCollapsed(View panel)
    {
        // nothing
    }

    @Override
    public void onPanelExpanded(View panel)
    {
        // A null handler is accepted and turns this listener into a no-op.
        if (playerHandler != null)
        {
            playerHandler.hideControllerAndPause();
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
