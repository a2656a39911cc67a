/*
 * Opens the leagues popover through NewsFragmentHolderExt.showLeaguesPopover, using the fragment's
 * activity, when its button is clicked.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.news.NewsFragment;

public class LeaguesFilterButtonListener implements View.OnClickListener {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public LeaguesFilterButtonListener(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public void onClick(View view) {
        // A click while any popover is already showing does nothing, so this button opens at most
        // one popover at a time.
        if (holderExtension.getPopover() == null) {
            NewsFragment.NewsFragmentHolderExt.showLeaguesPopover(holderExtension,
                    holderExtension.fragment.getActivity());
        }
    }
}
