package com.ralvafen.android.ui.common.slidingpanel;

/**
 * Callback that loads the panel's fragment lazily, on the first user interaction instead of up
 * front.
 */
public interface PanelFragmentIniter
{
    /**
     * Inits the panel fragment. Should be called when the user first interacts with the panel.
     */
    public void initPanelFragment();
}
