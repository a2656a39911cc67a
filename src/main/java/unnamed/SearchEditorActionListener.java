/*
 * When the search field's Done action fires, clears focus from the fragment's autocomplete view
 * and hides the soft keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.utils.keyboard.KeyboardUtils;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((SearchFragment.SearchFragmentHolderExt.ViewHolder) fragment.holderExtension.getViewHolder()).mAutoComplete.clearFocus();
            KeyboardUtils.hideKeyboard(fragment.getActivity());
        }
        // Returning false leaves every action unhandled, Done included, so the default editor
        // handling still runs.
        return false;
    }
}
