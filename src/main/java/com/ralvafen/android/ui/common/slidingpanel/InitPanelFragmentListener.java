/*
 * Defers creation of the panel's fragment until the panel is first dragged. As a decorator it
 * forwards each event to the wrapped listener and then, on the first slide event, calls the
 * PanelFragmentIniter once. The inited flag records that this happened. wasInited and setWasInited
 * let the owner read the flag, or set it to skip the lazy init or allow it again.
 */
package com.ralvafen.android.ui.common.slidingpanel;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;

public class InitPanelFragmentListener extends PanelListenerDecorator
{
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    private final PanelFragmentIniter panelFragmentIniter;
    /**
     * Package-private, so classes in this package can read and write it without the accessors.
     */
    boolean inited = false;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public InitPanelFragmentListener(PanelSlideListener wrappedListener, PanelFragmentIniter panelFragmentIniter)
    {
        super(wrappedListener);
        this.panelFragmentIniter = panelFragmentIniter;
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    public boolean wasInited()
    {
        return inited;
    }

    public void setWasInited(boolean inited)
    {
        this.inited = inited;
    }

    // ------------------------------------------------------------------
    // Abstract methods
    // ------------------------------------------------------------------

    @Override
    protected void afterOnPanelSlide(View panel, float slideOffset)
    {
        // make sure we load the panel fragment when user drags the panel
        if (!inited && panelFragmentIniter != null)
        {
            // Set before calling the initer, so a slide event raised while it runs, or an
            // exception it throws, does not cause a second init.
            inited = true;
            panelFragmentIniter.initPanelFragment();
        }
    }

    @Override
    protected void afterOnPanelCollapsed(View panel)
    {
        // nothing
    }

    @Override
    protected void afterOnPanelExpanded(View panel)
    {
        // nothing
    }

    @Override
    protected void afterOnPanelAnchored(View panel)
    {
        // nothing
    }

    @Override
    protected void afterOnPanelHidden(View panel)
    {
        // nothing
    }
}
