/*
 * When run, looks up a TV program item by its id in the program adapter and selects that row in
 * the list view, scrolling the list to it.
 */
package unnamed;

import android.widget.ListView;

import com.ralvafen.android.data.model.TVProgramItem;
import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.ProgramAdapter;
import com.ralvafen.android.utils.Utils;

import java.util.NoSuchElementException;

public class ProgramScrollRunnable implements Runnable {
    final OnlineFragment fragment;
    final ProgramAdapter adapter;
    final TVProgramItem item;
    final ListView listView;

    public ProgramScrollRunnable(OnlineFragment fragment, ProgramAdapter adapter, TVProgramItem item, ListView listView) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.item = item;
        this.listView = listView;
    }

    @Override
    public void run() {
        try {
            // The position is looked up when the runnable runs, not when it is built, so it
            // matches the adapter's contents at that moment. An id that is not in the adapter
            // throws NoSuchElementException.
            int position = Utils.getAdapterPositionById(adapter, item.getId());
            listView.setSelection(position);
        } catch (NoSuchElementException e) {
            // item is not in the adapter; selection stays unchanged
        }
    }
}
