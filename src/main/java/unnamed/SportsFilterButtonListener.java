/*
 * Opens the sports popover through NewsFragmentHolderExt.showSportsPopover, using the fragment's
 * activity, when its button is clicked.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.news.NewsFragment;

public class SportsFilterButtonListener implements View.OnClickListener {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public SportsFilterButtonListener(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public void onClick(View view) {
        // A click while any popover is already showing is ignored, so this button opens at most
        // one popover at a time.
        if (holderExtension.getPopover() == null) {
            NewsFragment.NewsFragmentHolderExt.showSportsPopover(holderExtension,
                    holderExtension.fragment.getActivity());
        }
    }
}
