/*
 * Filter behind the search adapter. It stores the query on the adapter, searches the database by
 * token value, sorts the hits with ItemComparator and hands the list to the adapter.
 */
package unnamed;

import android.widget.Filter;

import com.ralvafen.android.ui.search.SearchAdapter;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import java.util.Collections;
import java.util.List;

public class SearchResultsFilter extends Filter {
	final SearchAdapter adapter;

	public SearchResultsFilter(SearchAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
	 * thread, so the database search stays off the UI thread.
	 */
	@Override
	protected FilterResults performFiltering(CharSequence queryText) {
		// The query is stored before the search so that SearchEmptyHolder can tell an empty query
		// from one that found nothing.
		SearchAdapter.setQueryText(adapter, queryText);

		FilterResults results = new FilterResults();
		List searchResults = RalvaFenDBUtils.searchByTokenValue(SearchAdapter.getContext(adapter), queryText);
		Collections.sort(searchResults, new ItemComparator(this));

		results.values = searchResults;
		results.count = searchResults.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.setContent((List) results.values);
	}
}
