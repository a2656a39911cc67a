/*
 * Supplies the drawer rows: names and icons come from two parallel resource arrays, the row count
 * is the number of names, and each row's id is its position. HomeActivity reads row names through
 * getItem for titles and stub screens, and rows are built by a view holder for view type 1.
 */
package com.ralvafen.android.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.BaseHolderAdapter;
import com.ralvafen.android.utils.LogHelper;

import unnamed.HomeDrawerViewHolder;

public class HomeDrawerAdapter extends BaseHolderAdapter {
    public static final int POSITION_PROFILE = 0;
    public static final int POSITION_CART = 1;
    private final String[] items;
    private final Context context;
    private final TypedArray drawerIcons;
    private final RalvaFenApplication app;
    private final String tag = getClass().getSimpleName();
    int viewTypeCount = 1;

    public HomeDrawerAdapter(Context context, RalvaFenApplication app) {
        this.context = context;
        items = context.getResources().getStringArray(R.array.drawer_names);
        // The TypedArray stays open for getDrawerIcon and is released in notifyDataSetInvalidated.
        drawerIcons = context.getResources().obtainTypedArray(R.array.drawer_icons);
        this.app = app;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();

        // After this recycle, getDrawerIcon must not be called again on this adapter.
        drawerIcons.recycle();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Out-of-range positions, such as -1 from a list with no checked row, return the home title
     * instead of throwing.
     */
    @Override
    public String getItem(int position) {
        String result;
        try {
            result = items[position];
        } catch (ArrayIndexOutOfBoundsException ex) {
            LogHelper.debug(tag, "Array index out of bounds in getItem");
            result = context.getString(R.string.title_home);
        }
        return result;
    }

    /**
     * Icons are looked up by the same position as the names.
     */
    public Drawable getDrawerIcon(int position) {
        return drawerIcons.getDrawable(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public AbsListViewHolder<HomeDrawerAdapter> createViewHolder(ViewGroup parent, int viewType) {
        AbsListViewHolder<HomeDrawerAdapter> holder = null;
        switch (viewType) {
            case 1:
                holder = new HomeDrawerViewHolder();
                break;
        }
        return holder;
    }
}
