/*
 * Picks the empty-list message for search: the initial prompt when there is no query text yet,
 * otherwise the no-results message.
 */
package unnamed;

import com.ralvafen.android.R;
import android.text.TextUtils;

import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.search.SearchAdapter;

public class SearchEmptyHolder extends SimpleEmptyHolder {
	final SearchAdapter adapter;

	public SearchEmptyHolder(SearchAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected int getEmptyMessageId() {
		// TextUtils.isEmpty treats null and an empty string alike, so a search that has not yet
		// stored any query also gets the prompt.
		return TextUtils.isEmpty(SearchAdapter.getQueryText(adapter)) ? R.string.message_initial_search_request : R.string.error_empty_search_results;
	}
}
