/*
 * Applies the tapped list row as a filter. It stores the row id in the accessor, checks the row
 * and enables the filter button. When propagate is set it also clears every related accessor's
 * filter and disables its button. It then refreshes the adapter and closes the popover.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener{

    final FilterDataAccessor accessor;
    final FilterButton button;
    final ListView listView;
    final FilterAdapterUpdater updater;
    final PopoverHolder holder;

    /**
     * When true, choosing a value here resets the filters of the accessor's related accessors.
     */
    final boolean propagate;
    
    public FilterItemClickListener(
            FilterDataAccessor accessor,
            ListView listView,
            FilterButton button,
            boolean propagate,
            FilterAdapterUpdater updater,
            PopoverHolder holder) {
        this.accessor = accessor;
        this.listView = listView;
        this.button = button;
        this.propagate = propagate;
        this.updater = updater;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id is stored as the filter value, not the position.
        accessor.setFilterData(id);
        listView.setItemChecked(position, true);
        button.setFilterEnabled(true);

        if (propagate) {
            // The loop variable shadows the field, so inside the loop each call goes to a related
            // accessor; after the loop, accessor means the field again.
            for (FilterDataAccessor accessor : accessor.getRelatedAccessors()) {
                accessor.setFilterData(null);
                // Related accessors without a filter view only have their data cleared.
                if (accessor.getFilterView() != null) {
                    accessor.getFilterView().setFilterEnabled(false);
                }
            }
        }

        // Only this accessor is passed, after the related ones were cleared, so the update sees
        // all of those changes.
        updater.updateAdapterData(accessor);

        // Not in a finally block: an exception in the steps above leaves the popover open.
        holder.dismissPopover();
    }
}
