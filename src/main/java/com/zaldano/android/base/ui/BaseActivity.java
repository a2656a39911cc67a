package com.zaldano.android.base.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zaldano.android.base.navigator.LocalComponentNavigator;
import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.navigator.NavigationAction;

/**
 * An activity that takes part in component navigation. It is a {@link LocalComponentNavigator}
 * and its {@link LocalComponentNavigatorManager} is the root of the navigation tree; the managers
 * of its {@link BaseFragment}s hang below it.
 *
 * {@link #startComponent(Class, Bundle)} offers a component to that tree (see
 * {@link NavigatorUtils}); when no navigator takes it,
 * {@link #defaultStartComponentForResult(Class, int, Bundle)} is the fallback.
 */
public class BaseActivity extends Activity implements LocalComponentNavigator {

    /**
     * Created on first use by {@link #createLocalComponentNavigatorManager()}.
     */
    private LocalComponentNavigatorManager localComponentNavigatorManager;

    /**
     * The content view is set through {@link #onSetContentView(Bundle)} right after
     * super.onCreate, so window features must be requested before calling this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetContentView(savedInstanceState);
    }

    /**
     * Sets the content view of the activity, called from onCreate.
     */
    public void onSetContentView(Bundle savedInstanceState) {
        // Nothing to do unless implemented in derived classes
    }

    public LocalComponentNavigatorManager getLocalComponentNavigatorManager() {
        if (localComponentNavigatorManager == null) {
            localComponentNavigatorManager = createLocalComponentNavigatorManager();
        }
        return localComponentNavigatorManager;
    }

    /**
     * Override to give the manager children (e.g. the fragment that is shown).
     */
    protected LocalComponentNavigatorManager createLocalComponentNavigatorManager() {
        return new BaseLocalComponentNavigatorManager(this);
    }

    /**
     * Starts a component without expecting a result: the navigation tree is tried first, then
     * {@link #defaultStartComponentForResult(Class, int, Bundle)}.
     *
     * @param component A fragment or activity class
     * @param arguments Can be null
     */
    public void startComponent(Class<?> component, Bundle arguments) {
        if (!NavigatorUtils.commitComponentCurrentAndDownAndUp(getLocalComponentNavigatorManager(),
                component, -1, arguments, NavigationAction.START)) {
            defaultStartComponentForResult(component, -1, arguments);
        }
    }

    /**
     * The fallback when no navigator of the tree takes a component. This class knows no host for
     * any component, so it starts nothing and returns false; subclasses call it first and then
     * start the component their own way.
     *
     * @return true if the component was started
     */
    public boolean defaultStartComponentForResult(Class<?> component, int requestCode, Bundle arguments) {
        return false;
    }

    /**
     * This class takes no component itself; subclasses that can show components override this.
     */
    @Override
    public boolean commitComponentLocally(Class<?> component, int requestCode, Bundle arguments, NavigationAction action) {
        return false;
    }

    /**
     * The root manager of an activity: its navigator is the activity, it has no parent and, unless
     * a subclass says otherwise, no children.
     */
    public static class BaseLocalComponentNavigatorManager implements LocalComponentNavigatorManager {

        private final BaseActivity activity;

        public BaseLocalComponentNavigatorManager(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public LocalComponentNavigator getLocalComponentNavigator() {
            return activity;
        }

        @Override
        public LocalComponentNavigatorManager getParentComponentNavigationManger() {
            return null;
        }

        @Override
        public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers() {
            return null;
        }
    }
}
