/*
 * Base for panel listeners that add behaviour to another listener. Each of the five
 * PanelSlideListener callbacks first forwards to the wrapped listener and then calls the matching
 * abstract after-hook, so subclasses implement only their extra step. Decorators can be nested
 * because the wrapped listener may itself be a decorator; the innermost listener's work then runs
 * first and the outermost hook runs last.
 */
package com.ralvafen.android.ui.common.slidingpanel;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;

public abstract class PanelListenerDecorator implements PanelSlideListener
{
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    private final PanelSlideListener wrappedListener;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public PanelListenerDecorator(PanelSlideListener wrappedListener)
    {
        // Not null-checked here, but every callback dereferences it, so a null listener throws
        // NullPointerException on the first panel event.
        this.wrappedListener = wrappedListener;
    }

    // ------------------------------------------------------------------
    // PanelSlideListener
    // ------------------------------------------------------------------

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        wrappedListener.onPanelSlide(panel, slideOffset);
        // The hook runs after the wrapped call, so a subclass sees the state the wrapped listener
        // left; if that call throws, the hook is skipped.
        afterOnPanelSlide(panel, slideOffset);
    }

    @Override
    public void onPanelCollapsed(View panel)
    {
        wrappedListener.onPanelCollapsed(panel);
        afterOnPanelCollapsed(panel);
    }

    @Override
    public void onPanelExpanded(View panel)
    {
        wrappedListener.onPanelExpanded(panel);
        afterOnPanelExpanded(panel);
    }

    @Override
    public void onPanelAnchored(View panel)
    {
        wrappedListener.onPanelAnchored(panel);
        afterOnPanelAnchored(panel);
    }

    @Override
    public void onPanelHidden(View panel)
    {
        wrappedListener.onPanelHidden(panel);
        afterOnPanelHidden(panel);
    }

    // ------------------------------------------------------------------
    // Abstract methods
    // ------------------------------------------------------------------

    protected abstract void afterOnPanelSlide(View panel, float slideOffset);

    protected abstract void afterOnPanelCollapsed(View panel);

    protected abstract void afterOnPanelExpanded(View panel);

    protected abstract void afterOnPanelAnchored(View panel);

    protected abstract void afterOnPanelHidden(View panel);
}
