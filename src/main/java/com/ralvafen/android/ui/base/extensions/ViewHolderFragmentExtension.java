/*
 * Builds the view holder from the fragment's view in onViewCreated and immediately passes it, with
 * the saved state, to the subclass's initView. getViewHolder returns null until onViewCreated has
 * run.
 */
package com.ralvafen.android.ui.base.extensions;

import android.os.Bundle;
import android.view.View;

import com.zaldano.android.base.ui.interfaces.FragmentExtension;

/** Fragment extension that retrieves ViewHolder instance from viewholder pattern */
public abstract class ViewHolderFragmentExtension<T> extends FragmentExtension {

    private T viewHolder;

    public abstract T createViewHolder(View view);
    public abstract void initView(T viewHolder, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewHolder = createViewHolder(view);
        // initView receives the same instance that getViewHolder returns afterwards, so changes
        // made here are visible to later callers.
        initView(viewHolder, savedInstanceState);
    }

    public T getViewHolder() {return viewHolder;}
}
