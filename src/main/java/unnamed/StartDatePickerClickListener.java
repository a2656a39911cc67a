package unnamed;

import android.view.View;

import com.ralvafen.android.ui.blogs.BlogsFragment;

public class StartDatePickerClickListener implements View.OnClickListener {

        final BlogsFragment.BlogsFragmentHolderExt holderExt;

        public StartDatePickerClickListener(final BlogsFragment.BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }

        @Override
        public void onClick(final View v) {
            // Opens the sports popover only when no popover is set, so repeated taps do not stack
            // popovers.
            if (holderExt.getPopover() == null) {
                BlogsFragment.BlogsFragmentHolderExt.showSportsPopover(holderExt, holderExt.blogsFragment.getActivity());
            }
        }

    }
