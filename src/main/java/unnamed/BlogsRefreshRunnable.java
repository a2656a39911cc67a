package unnamed;

import com.ralvafen.android.ui.blogs.BlogsFragment;

public class BlogsRefreshRunnable implements Runnable {

        final BlogsFragment.BlogsFragmentHolderExt holderExt;

        public BlogsRefreshRunnable(final BlogsFragment.BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }

        @Override
        public void run() {
            // This can only turn the spinner off. It runs only while the manager is not loading,
            // so isLoading() passes false.
            if (BlogsFragment.getListManager(holderExt.blogsFragment) != null &&
                    !BlogsFragment.getListManager(holderExt.blogsFragment).isLoading()) {
                ((BlogsFragment.BlogsFragmentHolderExt.ViewHolder) holderExt.getViewHolder()).refreshLayout.setRefreshing(
                        BlogsFragment.getListManager(holderExt.blogsFragment).isLoading()
                );
            }
        }
    }
