package com.zaldano.android.base.navigator;

import android.os.Bundle;

/**
 * Something that can show (or close) a component in its own place, e.g. an activity that swaps
 * its body fragment or a fragment that fills a panel.
 */
public interface LocalComponentNavigator {

    /**
     * @param component The class of the component (a fragment or an activity)
     * @param requestCode The request code for a result, -1 when no result is expected
     * @param arguments The component's arguments, can be null
     * @param action What to do with the component
     * @return true if this navigator took the component, false to let the caller try elsewhere
     */
    public boolean commitComponentLocally(Class<?> component, int requestCode, Bundle arguments, NavigationAction action);
}
