/*
 * When an autocomplete suggestion is picked, clears focus from the search fragment's autocomplete
 * view and hides the soft keyboard. The chosen position and id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.ui.search.SearchFragment;
import com.ralvafen.android.utils.keyboard.KeyboardUtils;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    public SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((SearchFragment.SearchFragmentHolderExt.ViewHolder) fragment.holderExtension.getViewHolder()).mAutoComplete.clearFocus();
        KeyboardUtils.hideKeyboard(fragment.getActivity());
    }
}
