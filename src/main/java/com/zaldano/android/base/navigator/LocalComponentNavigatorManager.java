package com.zaldano.android.base.navigator;

/**
 * One node of the navigation tree: an activity's manager is the root, the managers of its
 * fragments are the children. {@link com.zaldano.android.base.ui.NavigatorUtils} walks this tree
 * to find a {@link LocalComponentNavigator} that takes a component.
 */
public interface LocalComponentNavigatorManager {

    /**
     * @return the navigator of this node, can be null
     */
    public LocalComponentNavigator getLocalComponentNavigator();

    /**
     * @return the parent node, null for the root
     */
    public LocalComponentNavigatorManager getParentComponentNavigationManger();

    /**
     * @return the child nodes; the array and its entries can be null
     */
    public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers();
}
