/*
 * Removes the active popover filter on click. It clears the accessor's filter data, moves the
 * list's check mark off the real rows, turns the filter button off and refreshes the adapter. The
 * popover is dismissed in every case.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.ralvafen.android.ui.views.FilterButton;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;
import com.ralvafen.android.utils.popoverfilter.PopoverHolder;

public final class FilterClearClickListener implements View.OnClickListener {

    final ListView listView;
    final FilterDataAccessor accessor;
    final FilterButton button;
    final FilterAdapterUpdater updater;
    final PopoverHolder holder;
    
    public FilterClearClickListener(
            FilterDataAccessor accessor,
            ListView listView,
            FilterButton button,
            FilterAdapterUpdater updater,
            PopoverHolder holder) {
        this.accessor = accessor;
        this.listView = listView;
        this.button = button;
        this.updater = updater;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The finally block dismisses the popover even after the early return or an exception in
        // the steps below.
        try {
            // Null filter data means nothing is filtered, so the adapter refresh is skipped,
            // though the popover still closes.
            if (accessor.getFilterData() == null) {
                // already cleared - no reason to update adapter
                return;
            }

            accessor.setFilterData(null);
            // Checking INVALID_POSITION leaves no real row as the checked one.
            listView.setItemChecked(ListView.INVALID_POSITION, true);
            button.setFilterEnabled(false);

            // Runs after the filter data is nulled, so the updater reads the cleared state.
            updater.updateAdapterData(accessor);
        } finally {
            holder.dismissPopover();
        }
    }
}
