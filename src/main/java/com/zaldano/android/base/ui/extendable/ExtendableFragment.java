/*
 * Relays the fragment's lifecycle, view and menu callbacks to registered FragmentExtensions and
 * LifecycleExtensions. Each override calls super first and then each FragmentExtension in
 * registration order. Only create, start, resume, pause, stop and destroy are also sent on to the
 * LifecycleExtensions afterwards. onCreateView is the one exception: extensions run before super,
 * and the view super returns is the one the fragment uses. Registering a FragmentExtension also
 * hands it this fragment via setFragment.
 */
package com.zaldano.android.base.ui.extendable;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.interfaces.FragmentExtension;
import com.zaldano.android.base.ui.interfaces.LifecycleExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the fragment's lifecycle callbacks to the registered
 * {@link FragmentExtension}s and {@link LifecycleExtension}s.
 *
 * Extensions only receive callbacks that happen after they are registered,
 * so register them before onCreate() to receive all of them.
 */
abstract public class ExtendableFragment extends BaseFragment{

    /**
     * Both getters return these live lists. Changing a list from inside a callback that is
     * iterating it makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private List<FragmentExtension> fragmentExtensions = new ArrayList<>();
    private List<LifecycleExtension> lifecycleExtensions = new ArrayList<>();

    public List<FragmentExtension> getExtensions(){
        return fragmentExtensions;
    }
    public List<LifecycleExtension> getLifecycleExtensions(){
        return lifecycleExtensions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // Android calls onAttach before onCreate, so an extension registered just before onCreate
        // misses this callback; it must be registered earlier, for example in the constructor.
        super.onAttach(activity);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onAttach(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extensions registered after super.onCreate returns, for example later in a subclass's
        // onCreate, do not receive this call.
        super.onCreate(savedInstanceState);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onCreate(savedInstanceState);
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The options menu callbacks reach extensions only when the framework calls them on this
        // fragment, which requires the fragment to have an options menu enabled.
        super.onCreateOptionsMenu(menu, inflater);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Extensions are called before the view exists, and anything their onCreateView returns is
        // not used. The fragment's view is the one super inflates.
        for (FragmentExtension extension : fragmentExtensions){
            extension.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // On teardown, super runs before the extensions, then the LifecycleExtensions run after
        // every FragmentExtension.
        super.onDestroy();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onDestroy();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Only FragmentExtensions learn that the view is gone. LifecycleExtensions get no view
        // callbacks.
        super.onDestroyView();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onDetach();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onPause();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onPause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onResume();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onStart();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentExtension extension : fragmentExtensions){
            extension.onStop();
        }
        for (LifecycleExtension extension : lifecycleExtensions){
            extension.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onTrimMemory(level);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Extensions see the view after BaseFragment's own onViewCreated has run, so anything it
        // sets up on the view is already in place.
        super.onViewCreated(view, savedInstanceState);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * The annotation only marks the override as belonging to API 17, since the framework method
     * does not exist before that level.
     */
    @TargetApi(17)
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        for (FragmentExtension extension : fragmentExtensions){
            extension.onViewStateRestored(savedInstanceState);
        }
    }

    public void registerExtension(FragmentExtension extension){
        // The extension is bound to this fragment at registration, so it can reach the fragment
        // from any later callback.
        fragmentExtensions.add(extension);
        extension.setFragment(this);
    }
    public void registerExtension(LifecycleExtension extension){
        // LifecycleExtensions get no fragment reference, only the lifecycle calls listed in the
        // relaying methods.
        lifecycleExtensions.add(extension);
    }
}
