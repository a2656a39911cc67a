/*
 * Supplies the settings list with string rows from the settings_items array resource, all drawn
 * with one SettingsViewHolder view type. The row count depends on whether a user is logged in, so
 * SettingsFragment refreshes this adapter on resume and after picker results.
 */
package com.ralvafen.android.ui.settings;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvafen.android.R;
import com.ralvafen.android.RalvaFenApplication;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.BaseHolderAdapter;
import com.ralvafen.android.utils.LogHelper;

import unnamed.SettingsViewHolder;

public class SettingsAdapter extends BaseHolderAdapter {
    /**
     * Simple class name, used as the log tag.
     */
    private final String tag = this.getClass().getSimpleName();
    private final Context context;
    private final String[] items;
    private final RalvaFenApplication application;

    public SettingsAdapter(Context context, RalvaFenApplication application) {
        this.context = context;
        items = context.getResources().getStringArray(R.array.settings_items);
        this.application = application;
    }

    /**
     * Static accessor exposing the private application reference to code outside the class.
     */
    public static RalvaFenApplication getApplication(SettingsAdapter adapter) {
        return adapter.application;
    }

    @Override
    public int getCount() {
        // Without a logged-in user only the first entry is shown
        return RalvaFenApplication.from(context).getCurrentUser(context) == null ? 1 : items.length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        String item = "";
        try {
            // A position outside the array is logged and answered with the app name instead of
            // throwing.
            item = items[position];
        } catch (ArrayIndexOutOfBoundsException e) {
            LogHelper.debug(tag, "Array index out of bounds in getItem");
            item = context.getString(R.string.app_name);
        }

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so it matches the index into items.
        return position;
    }

    @Override
    public AbsListViewHolder<SettingsAdapter> createViewHolder(ViewGroup parent, int viewType) {
        AbsListViewHolder holder = null;
        // Only view type 1 is ever produced by getItemViewType; any other type would return a null
        // holder.
        switch (viewType) {
            case 1:
                holder = new SettingsViewHolder();
                break;
        }
        return holder;
    }

}
