/*
 * Attaches two inflated indicator views (a loading row and a bottom row) to a plain ListView
 * through ListViewIndicatorHelper and installs the adapter. The constructor does all the work in a
 * fixed order: inflate the views, build the helper, call beforeSetAdapter, set the adapter, then
 * call afterSetAdapter. Callers then drive the indicators through getIndicatorHelper.
 */
package com.ralvafen.android.utils.endlesslist.simplified;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralvafen.android.R;
import com.ralvafen.android.utils.endlesslist.ListViewIndicatorHelper;

public class ListLoadingIndicatorManager {

    private View loadingView;
    private View footerView;
    private final ListViewIndicatorHelper indicatorHelper;

    /**
     * The adapter is set only inside this constructor, so the helper's before and after hooks are
     * the only calls around setAdapter.
     */
    public ListLoadingIndicatorManager(ListView listView, BaseAdapter adapter) {
        inflateIndicators(listView.getContext());
        indicatorHelper = new ListViewIndicatorHelper(listView, loadingView, footerView);

        indicatorHelper.beforeSetAdapter();

        // An ExpandableListView is rejected with IllegalArgumentException, but only after
        // beforeSetAdapter has already run on it.
        if (listView instanceof ExpandableListView) {
            throw new java.lang.IllegalArgumentException();
        }
        listView.setAdapter(adapter);

        indicatorHelper.afterSetAdapter();
    }

    private void inflateIndicators(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are inflated with no parent, so they stay detached until the helper places
        // them.
        loadingView = inflater.inflate(R.layout.bottom_list_loading_indicator, null);
        footerView = inflater.inflate(R.layout.bottom_list_bottom_indicator, null);
    }

    public ListViewIndicatorHelper getIndicatorHelper() {
        return indicatorHelper;
    }
}
