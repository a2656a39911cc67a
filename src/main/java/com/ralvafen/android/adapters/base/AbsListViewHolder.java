package com.ralvafen.android.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one row view and the child views found in it; it is stored as that view's tag so a
 * recycled row leads back to its holder.
 */
public abstract class AbsListViewHolder<T extends HolderListAdapter> {
    private View view;

    public View getRecycledView() {
        return view;
    }

    /**
     * Works only after attachView; until then the view is null.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * The view must be stored before bindView so findViewById works inside it; the tag is what
     * BaseHolderAdapter reads on reuse.
     */
    void attachView(T adapter, View view) {
        this.view = view;
        bindView(adapter);
        view.setTag(this);
    }

    /**
     * Override this in order to inflate views yourself
     *
     * @param adapter Adapter that called this method
     * @param parent  Parent view the view belongs to
     * @return Return the create view, although it will be anyway attached to the view hierarchy
     */
    public abstract View createView(T adapter, ViewGroup parent);

    /**
     * Override this in order to find your views after inflation
     *
     * @param adapter Adapter that called this method
     */
    public abstract void bindView(T adapter);

    /**
     * Update the contents of the associated {@link View}
     *
     * @param adapter      Adapter that called this method
     * @param itemPosition Usually an index of the item in adapter
     */
    public abstract void updateView(T adapter, int itemPosition);

    /**
     * @return true if this holder can be re-used inside list view
     */
    public abstract boolean isHolderRecyclable();

    /**
     * Utility method to inflate views
     *
     * @param context Current context
     * @param layout  Layout to be inflated
     * @param parent  Parent view layout will be attached to
     * @return Fully-configured view, ready to be attached to parent
     */
    public static View inflate(Context context, int layout, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the list view adds the
        // row itself, since AdapterView does not accept addView.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * Utility method to inflate views
     *
     * @param layout Layout to be inflated
     * @param parent Parent view layout will be attached to
     * @return Fully-configured view, ready to be attached to parent
     */
    public static View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
