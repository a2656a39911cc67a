/*
 * Opens the author filter popover when its button is clicked, but only while no popover is
 * showing, so repeated taps never stack a second popover.
 */
package unnamed;

import android.view.View;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;


public class BlogsAuthorFilterButtonListener implements View.OnClickListener {

        final BlogsFragmentHolderExt holderExt;

        public BlogsAuthorFilterButtonListener(final BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }


        @Override
        public void onClick(final View v) {
            if (holderExt.getPopover() == null) {
                BlogsFragmentHolderExt.showAuthorsPopover(holderExt, holderExt.fragment.getActivity());
            }
        }

    }
