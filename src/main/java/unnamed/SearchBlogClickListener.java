package unnamed;

import android.view.View;

import com.ralvafen.android.ui.search.SearchAdapter;

/**
 * Sends a tap on a blog row to SearchAdapter.dispatchBlogClick with the position captured at
 * construction.
 */
public class SearchBlogClickListener implements View.OnClickListener {

    final SearchAdapter.BlogHolder holder;
    final SearchAdapter adapter;
    /**
     * The position is fixed when the listener is created, so a row rebound to another position
     * needs a new listener.
     */
    final int position;

    public SearchBlogClickListener(SearchAdapter.BlogHolder holder, SearchAdapter adapter, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SearchAdapter.dispatchBlogClick(this.adapter, view, adapter, position);
    }
}
