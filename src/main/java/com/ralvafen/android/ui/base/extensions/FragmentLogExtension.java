/*
 * Writes one debug lifecycle log line for each fragment callback it receives, from attach through
 * view creation, start, stop and detach, plus the menu, configuration and memory callbacks. Every
 * line uses the logTag given at construction, and no other state is kept. Bundle arguments are
 * appended through Utils.toStringSafe and TextUtils.concat, except in onCreate, which uses
 * String.format. onAttach logs the activity's class name instead of the activity itself. Callbacks
 * whose arguments are views, menus or configuration log only their label.
 */
package com.ralvafen.android.ui.base.extensions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldano.android.base.ui.interfaces.FragmentExtension;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

public class FragmentLogExtension extends FragmentExtension {

    private final String logTag;

    public FragmentLogExtension(final String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onAttach(Activity activity) {
        // getLocalClassName returns the activity's class name with the application package prefix
        // removed, which keeps the line short compared to the object's toString.
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_ATTACH ", activity.getLocalClassName()).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // String.format with %s prints a null Bundle as "null", so a fragment created without
        // saved state logs "ON_CREATE null".
        LogHelper.debugLifecycle(logTag, String.format("ON_CREATE %s", savedInstanceState));
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the saved state is logged; the inflater and the container are not.
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_CREATE_VIEW ", Utils.toStringSafe(savedInstanceState)).toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The created View itself is not logged, only the saved state passed with it.
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_VIEW_CREATED ", Utils.toStringSafe(savedInstanceState)).toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // TextUtils.concat yields a CharSequence, hence the toString before logging.
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_ACTIVITY_CREATED ", Utils.toStringSafe(savedInstanceState)).toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_VIEW_STATE_RESTORED ", Utils.toStringSafe(savedInstanceState)).toString());
    }

    @Override
    public void onStart() {
        LogHelper.debugLifecycle(logTag, "ON_START");
    }

    @Override
    public void onResume() {
        LogHelper.debugLifecycle(logTag, "ON_RESUME");
    }

    @Override
    public void onPause() {
        LogHelper.debugLifecycle(logTag, "ON_PAUSE");
    }

    @Override
    public void onStop() {
        LogHelper.debugLifecycle(logTag, "ON_STOP");
    }

    @Override
    public void onDestroyView() {
        LogHelper.debugLifecycle(logTag, "ON_DESTROY_VIEW");
    }

    @Override
    public void onDestroy() {
        LogHelper.debugLifecycle(logTag, "ON_DESTROY");
    }

    @Override
    public void onDetach() {
        LogHelper.debugLifecycle(logTag, "ON_DETACH");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_SAVE_INSTANCE_STATE ", Utils.toStringSafe(outState)).toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is left out; only the result code and the returned Intent appear.
        LogHelper.debugLifecycle(logTag, TextUtils.concat("ON_ACTIVITY_RESULT result:", Utils.toStringSafe(resultCode), " data:", Utils.toStringSafe(data)).toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu and the inflater are not inspected, and the same holds for the prepare and
        // context-menu callbacks below, which log only their labels.
        LogHelper.debugLifecycle(logTag, "ON_CREATE_OPTIONS_MENU");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LogHelper.debugLifecycle(logTag, "ON_PREPARE_OPTIONS_MENU");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogHelper.debugLifecycle(logTag, "ON_CREATE_CONTEXT_MENU");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new Configuration is not logged, only the label.
        LogHelper.debugLifecycle(logTag, "ON_CONFIGURATION_CHANGED");
    }

    @Override
    public void onLowMemory() {
        LogHelper.debugLifecycle(logTag, "ON_LOW_MEMORY");
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level argument is not written to the log.
        LogHelper.debugLifecycle(logTag, "ON_TRIM_MEMORY");
    }
}
