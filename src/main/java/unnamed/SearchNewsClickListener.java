package unnamed;

import android.view.View;

import com.ralvafen.android.ui.search.SearchAdapter;

/**
 * Sends a tap on a news row to SearchAdapter.dispatchNewsClick with the position captured at
 * construction.
 */
public class SearchNewsClickListener implements View.OnClickListener {

    final SearchAdapter.NewsHolder holder;
    final SearchAdapter adapter;
    /**
     * The position is fixed when the listener is created, so a row rebound to another position
     * needs a new listener.
     */
    final int position;

    public SearchNewsClickListener(SearchAdapter.NewsHolder holder, SearchAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SearchAdapter.dispatchNewsClick(this.adapter, view, adapter, position);
    }
}
