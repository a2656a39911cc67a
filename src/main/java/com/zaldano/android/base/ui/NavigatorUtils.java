package com.zaldano.android.base.ui;

import android.os.Bundle;

import com.zaldano.android.base.navigator.LocalComponentNavigator;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationAction;

/**
 * A utility class to simplify tasks that commit a component up, down
 * or around the local component.
 */
public abstract class NavigatorUtils {

    // Prevent instantiation
    private NavigatorUtils(){}
    
    /** A method to attempt to commit a component to the local navigator of
     * the given manager first and, failing that, via
     * {@link #commitComponentDownAndUp}.
     * 
     * Returns a value indicating whether or not a local navigator
     * accepted the component.
     * 
     * @param componentNavigationManager The manager to start from
     * @param componentType The class of the component to commit
     * @param componentId
     * @param args
     * @param navigationAction
     * @return true if the component was committed
     */
    public static boolean commitComponentCurrentAndDownAndUp(LocalComponentNavigatorManager componentNavigationManager, 
    		Class<?> componentType, int componentId, Bundle args, NavigationAction navigationAction) {

    	// A null manager commits nothing.
    	if (componentNavigationManager==null)
    		return false;
    	// Attempt to commit the component to the local 
    	// LocalComponentNavigator first
    	LocalComponentNavigator localComponentNavigator = componentNavigationManager.getLocalComponentNavigator();
    	
    	// Order: the manager's own navigator first, then its ancestors, then the whole tree below
    	// the topmost ancestor.
    	if(localComponentNavigator!=null &&
    			localComponentNavigator.commitComponentLocally(componentType, componentId, args, navigationAction))
    		return true;
    	
    	// Attempt to commit via parent
    	if(commitComponentDownAndUp(componentNavigationManager, componentType, componentId, args,navigationAction))
    		return true;
    	
    	return false;
    }

     /** A method to attempt to commit a component starting with the parent of 
     * the given manager and walking the chain of parents until one accepts it.
     * If none does, the hierarchy below the root of the chain is searched with
     * {@link #commitComponentUp}.
     * 
     * Returns a value indicating whether or not a local navigator
     * accepted the component.
     * 
     * @param componentNavigationManager The manager whose parents are tried
     * @param componentType The class of the component to commit
     * @param componentId
     * @param args
     * @param navigationAction
     * @return true if the component was committed
     */
    public static boolean commitComponentDownAndUp(LocalComponentNavigatorManager componentNavigationManager, 
    		Class<?> componentType, int componentId, Bundle args,  NavigationAction navigationAction) {

    	if (componentNavigationManager==null)
    		return false;
    		
    	// Attempt to commit the component to the parent components
    	LocalComponentNavigatorManager parentComponentNavigationManager = componentNavigationManager.getParentComponentNavigationManger();
    	// When the manager has no parent, the loop never runs and the downward search starts at
    	// this manager itself.
    	LocalComponentNavigatorManager nextRootComponentNavigationManager = componentNavigationManager;  // Assume this will be the case, perhaps higher up the chain
    	
    	// Each ancestor's navigator is tried once, nearest first. The first acceptance ends the
    	// search.
    	while (parentComponentNavigationManager!=null) {
    		
    		// Attempt to commit the component to local LocalComponentNavigator first
    		LocalComponentNavigator localComponentNavigatorParent = parentComponentNavigationManager.getLocalComponentNavigator();
    		if(localComponentNavigatorParent!=null &&
    				localComponentNavigatorParent.commitComponentLocally(componentType, componentId, args,navigationAction))
    			return true;

    		// Otherwise, go up to the next parent
    		// If there is no parent you have the root, hold the reference for commitComponentUp
    		if (parentComponentNavigationManager.getParentComponentNavigationManger()==null)
    			nextRootComponentNavigationManager = parentComponentNavigationManager;

    		parentComponentNavigationManager = parentComponentNavigationManager.getParentComponentNavigationManger();
    	}

    	// The root here is the topmost ancestor. Its tree includes navigators that already
    	// declined above, so commitComponentLocally can be called on them again.
    	if(commitComponentUp(nextRootComponentNavigationManager, componentType, componentId, args, navigationAction))
    		return true;
    	
		return false;
    }

    /** A method to attempt to commit a component to the children of the
     * specified manager, searching the whole hierarchy underneath it until
     * one accepts it. Returns a value indicating whether or not a local
     * navigator accepted the component.
     * 
     * @param rootComponentNavigationManager The manager whose hierarchy is searched
     * @param componentType The class of the component to commit
     * @param componentId
     * @param args
     * @param navigationAction
     * @return true if the component was committed
     */
	public static boolean commitComponentUp(LocalComponentNavigatorManager rootComponentNavigationManager, 
    		Class<?> componentType, int componentId, Bundle args, NavigationAction navigationAction) {

    	// Go down the chain from the root cell to see if it 
    	// can handle our component

		if (rootComponentNavigationManager!=null) {
			
			// A null array and null entries are both skipped.
			LocalComponentNavigatorManager[] childrenComponentNavigatorManagers = rootComponentNavigationManager.getChildrenComponentNavigatorManagers();

			// See if we have children
			if(childrenComponentNavigatorManagers!=null){

				// Depth-first in array order. A child's own navigator is tried before its
				// descendants, and earlier siblings' subtrees before later ones.
				for (int i = 0; i < childrenComponentNavigatorManagers.length; i++) {

					if (childrenComponentNavigatorManagers[i]==null)
						continue; // Skip missing children

					LocalComponentNavigatorManager componentNavigationManager = childrenComponentNavigatorManagers[i];

					// Attempt to commit the component to the local LocalComponentNavigator first					

					LocalComponentNavigator localComponentNavigator = componentNavigationManager.getLocalComponentNavigator();
					if(localComponentNavigator!=null &&
							localComponentNavigator.commitComponentLocally(componentType, componentId, args, navigationAction)){
						// Successfully commited to local fragment
						return true;
					}

					// No visited set is kept, so the children links must form a tree. A cycle
					// would recurse without end.
					if (commitComponentUp(componentNavigationManager, componentType, componentId, args, navigationAction)) {
						return true;
					}
				}
			}
		}
		
		return false;
    }
}
