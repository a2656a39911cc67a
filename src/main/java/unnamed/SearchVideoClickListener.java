package unnamed;

import android.view.View;

import com.ralvafen.android.ui.search.SearchAdapter;

/**
 * Sends a tap on a video row to SearchAdapter.dispatchVideoClick with the position captured
 * at construction.
 */
public class SearchVideoClickListener implements View.OnClickListener {

    final SearchAdapter.VideoHolder holder;
    final SearchAdapter adapter;
    /**
     * The position is fixed when the listener is created, so a row rebound to another position
     * needs a new listener.
     */
    final int position;

    public SearchVideoClickListener(SearchAdapter.VideoHolder holder, SearchAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SearchAdapter.dispatchVideoClick(this.adapter, view, adapter, position);
    }
}
