package com.zaldano.android.base.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.zaldano.android.base.navigator.LocalComponentNavigator;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationAction;

/**
 * A fragment that takes part in component navigation. It is a {@link LocalComponentNavigator},
 * and while it is attached to a {@link BaseActivity} it has a
 * {@link LocalComponentNavigatorManager} whose parent is the activity's manager.
 *
 * {@link #startComponentForResult(Class, int, Bundle)} offers a component to this fragment
 * first, then to the rest of the navigation tree (see {@link NavigatorUtils}); when no navigator
 * takes it, the activity's
 * {@link BaseActivity#defaultStartComponentForResult(Class, int, Bundle)} is the fallback.
 */
public class BaseFragment extends Fragment implements LocalComponentNavigator {

    /**
     * Exists only while the fragment is attached to a BaseActivity.
     */
    private LocalComponentNavigatorManager localComponentNavigatorManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Made on every attach, since a retained fragment is attached to a new activity after a
        // configuration change.
        if (activity instanceof BaseActivity) {
            localComponentNavigatorManager = createLocalComponentNavigatorManager((BaseActivity) activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        localComponentNavigatorManager = null;
    }

    /**
     * @return the hosting activity, or null when the fragment is not attached to a BaseActivity
     */
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * @return null while the fragment is not attached to a BaseActivity
     */
    public LocalComponentNavigatorManager getLocalComponentNavigatorManager() {
        return localComponentNavigatorManager;
    }

    /**
     * Override to change the manager of this fragment (e.g. to give it children).
     */
    public LocalComponentNavigatorManager createLocalComponentNavigatorManager(BaseActivity activity) {
        return new BaseLocalComponentNavigatorManager(this, activity);
    }

    /**
     * Starts a component without expecting a result.
     *
     * @see #startComponentForResult(Class, int, Bundle)
     */
    public void startComponent(Class<?> component, Bundle arguments) {
        startComponentForResult(component, -1, arguments);
    }

    /**
     * Offers the component to the navigation tree, starting with this fragment. When no navigator
     * takes it, the activity's default start is used. A detached fragment starts nothing.
     *
     * @param component A fragment or activity class
     * @param requestCode The request code of the result, -1 for none
     * @param arguments Can be null
     */
    public void startComponentForResult(Class<?> component, int requestCode, Bundle arguments) {
        if (!NavigatorUtils.commitComponentCurrentAndDownAndUp(getLocalComponentNavigatorManager(),
                component, requestCode, arguments, NavigationAction.START)) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.defaultStartComponentForResult(component, requestCode, arguments);
            }
        }
    }

    /**
     * This class takes no component itself; fragments that can show components (e.g. in a panel)
     * override this.
     */
    @Override
    public boolean commitComponentLocally(Class<?> component, int requestCode, Bundle arguments, NavigationAction action) {
        return false;
    }

    /**
     * The manager of a fragment: its navigator is the fragment, its parent is the manager of the
     * hosting activity, and it has no children.
     */
    public static class BaseLocalComponentNavigatorManager implements LocalComponentNavigatorManager {

        private final BaseFragment fragment;
        private final BaseActivity activity;

        public BaseLocalComponentNavigatorManager(BaseFragment fragment, BaseActivity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        public LocalComponentNavigator getLocalComponentNavigator() {
            return fragment;
        }

        @Override
        public LocalComponentNavigatorManager getParentComponentNavigationManger() {
            return activity.getLocalComponentNavigatorManager();
        }

        @Override
        public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers() {
            return null;
        }
    }
}
