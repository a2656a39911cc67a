package unnamed;

import android.view.View;

import com.ralvafen.android.ui.blogs.BlogsFragment;

public class EndDatePickerClickListener implements View.OnClickListener {

        final BlogsFragment.BlogsFragmentHolderExt holderExt;

        public EndDatePickerClickListener(final BlogsFragment.BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }


        @Override
        public void onClick(final View v) {
            if (holderExt.getPopover() == null) {
                // Opens the authors popover only when no popover is set, so repeated taps do not
                // stack popovers.
                BlogsFragment.BlogsFragmentHolderExt.showAuthorsPopover(holderExt, holderExt.blogsFragment.getActivity());
            }
        }

    }
