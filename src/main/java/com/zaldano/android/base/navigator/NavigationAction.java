package com.zaldano.android.base.navigator;

/**
 * What a {@link LocalComponentNavigator} is asked to do with a component.
 */
public enum NavigationAction {
    /** Show the component. */
    START,
    /** Close the component that is shown. */
    FINISH
}
