/*
 * Supplies autocomplete suggestions for TokenAdapter. performFiltering queries the stored tokens
 * that match the typed text, and publishResults hands that list to the adapter.
 */
package unnamed;

import android.widget.Filter;

import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.ui.search.TokenAdapter;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import java.util.List;

public class TokenFilter extends Filter {

    final TokenAdapter adapter;

    public TokenFilter(TokenAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Filter runs this on a worker thread, so the database query stays off the UI thread. The
        // list must not be null, because its size is read next.
        List<Token> result = RalvaFenDBUtils.getTokens(TokenAdapter.getContext(adapter), constraint);
        filterResults.values = result;
        filterResults.count = result.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread and replaces the adapter's content with the list from
        // performFiltering.
        adapter.setContent((List<Token>) results.values);
    }
}
