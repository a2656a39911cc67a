/*
 * Relays the activity's lifecycle callbacks to two lists of registered listeners. Each override
 * calls super first, then every ActivityExtension in registration order, then, for create, start,
 * resume, pause, stop and destroy only, every LifecycleExtension. All other callbacks reach
 * ActivityExtensions alone. Registering only appends, with no removal or duplicate check, so an
 * extension added twice receives each callback twice.
 */
package com.zaldano.android.base.ui.extendable;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.interfaces.ActivityExtension;
import com.zaldano.android.base.ui.interfaces.LifecycleExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Similar to {@link ExtendableFragment}, this class allows {@link ActivityExtension}s
 * and {@link LifecycleExtension}s to be registered and forwards the activity's
 * lifecycle callbacks to them.
 */
abstract public class ExtendableActivity extends BaseActivity{

    /**
     * Both getters return these live lists. Adding or removing an entry from inside a callback
     * that is looping over the same list makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private List<ActivityExtension> activityExtensions = new ArrayList<>();
    private List<LifecycleExtension> lifecycleExtensions = new ArrayList<>();

    public List<ActivityExtension> getExtensions(){
        return activityExtensions;
    }
    public List<LifecycleExtension> getLifecycleExtensions(){
        return lifecycleExtensions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityExtension extension : activityExtensions){
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        for (ActivityExtension extension : activityExtensions){
            extension.onAttachFragment(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Extensions hear about the back press only after the default handling has run, which may
        // already have finished the activity.
        super.onBackPressed();
        for (ActivityExtension extension : activityExtensions){
            extension.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityExtension extension : activityExtensions){
            extension.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extensions run after super.onCreate, so one registered in a subclass's onCreate before
        // it calls super still receives this callback, while one registered after super returns
        // misses it.
        super.onCreate(savedInstanceState);
        for (ActivityExtension extension : activityExtensions){
            extension.onCreate(savedInstanceState);
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Super runs first on teardown too, so extensions are notified after the activity's own
        // onDestroy work.
        super.onDestroy();
        for (ActivityExtension extension : activityExtensions){
            extension.onDestroy();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ActivityExtension extension : activityExtensions){
            extension.onLowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityExtension extension : activityExtensions){
            extension.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityExtension extension : activityExtensions){
            extension.onPause();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityExtension extension : activityExtensions){
            extension.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityExtension extension : activityExtensions){
            extension.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityExtension extension : activityExtensions){
            extension.onResume();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityExtension extension : activityExtensions){
            extension.onSaveInstanceState(outState);
        }
    }

    /**
     * Replaces the BaseActivity hook. Only the ActivityExtensions are run, in registration order,
     * and LifecycleExtensions are not told.
     */
    @Override
    public void onSetContentView(Bundle savedInstanceState) {
        for (ActivityExtension extension : activityExtensions){
            extension.onSetContentView(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityExtension extension : activityExtensions){
            extension.onStart();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityExtension extension : activityExtensions){
            extension.onStop();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ActivityExtension extension : activityExtensions){
            extension.onTrimMemory(level);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        for (ActivityExtension extension : activityExtensions){
            extension.onUserLeaveHint();
        }
    }

    /**
     * The overload is chosen by the argument's static type. An object implementing both interfaces
     * needs a cast, and must be registered twice to get both kinds of callbacks.
     */
    public void registerExtension(ActivityExtension extension){
        activityExtensions.add(extension);
    }
    public void registerExtension(LifecycleExtension extension){
        lifecycleExtensions.add(extension);
    }
}
