package com.ralvafen.android.utils.popoverfilter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.events.utilities.ListContentUpdater;
import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;

import unnamed.FilterClearClickListener;
import unnamed.FilterItemClickListener;

public final class FilterUtils {
    private static final String TAG = FilterUtils.class.getSimpleName();

    private FilterUtils() {
    }

    /**
     * Creates and initializes Filter Popover
     *
     * @param holder              holder of PopoverView
     * @param titleId             id of filter popover title
     * @param filter              FilterButton
     * @param adapter             listView adapter
     * @param ownerClass          type of the first parameter of the updater's constructor
     * @param owner               first argument passed to the updater's constructor
     * @param updaterClass        class of the listcontentupdater to instantiate
     * @param filterData          filter data accessor holding the selected id
     * @param filterAdapterUpdate updater passed to the popover's listeners
     * @param checkBoxEnabled     passed to the item click listener
     * @param <T>                 type of the listcontentupdater which fills the listView with data
     * @param <E>                 type of the owner
     * @return Created listcontentupdater instance, or null if it could not be created
     */
    @SuppressWarnings("unchecked")
    public static <T extends ListContentUpdater, E> T initFilterPopover(final PopoverHolder holder,
                                                                        int titleId,
                                                                        final FilterButton filter,
                                                                        final BaseAdapter adapter,
                                                                        final Class<E> ownerClass,
                                                                        final E owner,
                                                                        final Class<T> updaterClass,
                                                                        final FilterDataAccessor<Long> filterData,
                                                                        final FilterAdapterUpdater<Long> filterAdapterUpdate,
                                                                        final boolean checkBoxEnabled) {
        // The holder's popover must already be set and contain filter_title, filter_idle and
        // filter_list_view.
        TextView filterTitle = (TextView) holder.getPopover().findViewById(R.id.filter_title);
        View clear = holder.getPopover().findViewById(R.id.filter_idle);
        final ListView listView = (ListView) holder.getPopover().findViewById(R.id.filter_list_view);

        filterTitle.setText(titleId);
        clear.setOnClickListener(new FilterClearClickListener(filterData,
                listView,
                filter,
                filterAdapterUpdate,
                holder));
        // Single choice mode is needed for setItemChecked below to mark one row.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new FilterItemClickListener(filterData,
                listView,
                filter,
                checkBoxEnabled,
                filterAdapterUpdate,
                holder));

        T updater;
        try {
            // getConstructor matches exact parameter types, so ownerClass must be the type
            // declared in the updater's public constructor, followed by ListView and BaseAdapter.
            Constructor<?> construct = updaterClass.getConstructor(ownerClass,
                    ListView.class,
                    BaseAdapter.class);

            updater = (T) construct.newInstance(owner,
                    listView,
                    adapter);
        } catch (InstantiationException e) {
            // Returning null here leaves the click listeners above already attached.
            LogHelper.debugException(TAG, e);
            return null;
        } catch (IllegalAccessException e) {
            LogHelper.debugException(TAG, e);
            return null;
        } catch (InvocationTargetException e) {
            LogHelper.debugException(TAG, e);
            return null;
        } catch (NoSuchMethodException e) {
            LogHelper.debugException(TAG, e);
            return null;
        }

        // With a stored id the filter is marked enabled and the row is scrolled to and checked,
        // and no update request is sent; with none, the updater is asked to load data.
        if (filterData.getFilterData() != null) {
            if (filter != null) {
                filter.setFilterEnabled(true);
            }

            try {
                // The lookup uses listView.getAdapter(). If it throws NoSuchElementException, the
                // list is left unselected.
                int position = Utils.getAdapterPositionById(listView.getAdapter(),
                        filterData.getFilterData());

                listView.setSelection(position);
                listView.smoothScrollToPosition(position);
                listView.setItemChecked(position, true);

            } catch (NoSuchElementException e) {
            }
        } else {
            updater.sendUpdateRequest(true);
        }

        return updater;
    }
}
