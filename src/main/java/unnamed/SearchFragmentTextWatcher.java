package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvafen.android.ui.search.SearchFragment;

/**
 * Keeps the fragment's query in step with the search field and filters the result list by it as
 * the user types.
 */
public class SearchFragmentTextWatcher implements TextWatcher {

    final SearchFragment fragment;

    public SearchFragmentTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is stored so that a new search adapter, and the saved state, start from it.
        SearchFragment.setQueryString(fragment, s.toString());
        // The filter looks the query up off the main thread and then replaces the list content.
        SearchFragment.getSearchAdapter(fragment).getFilter().filter(s.toString());
    }
}
