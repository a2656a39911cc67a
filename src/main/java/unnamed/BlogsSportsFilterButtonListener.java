/*
 * Opens the sports filter popover when its button is clicked, but only while no popover is
 * showing, so repeated taps never stack a second popover.
 */
package unnamed;

import android.view.View;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;


public class BlogsSportsFilterButtonListener implements View.OnClickListener {

        final BlogsFragmentHolderExt holderExt;

        public BlogsSportsFilterButtonListener(final BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }

        @Override
        public void onClick(final View v) {
            if (holderExt.getPopover() == null) {
                BlogsFragmentHolderExt.showSportsPopover(holderExt, holderExt.fragment.getActivity());
            }
        }

    }
