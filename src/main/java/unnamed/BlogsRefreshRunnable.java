/*
 * Clears the blogs pull-to-refresh spinner once the list manager exists and reports that it is not
 * loading.
 */
package unnamed;

import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.ui.blogs.BlogsFragmentViewHolder;

public class BlogsRefreshRunnable implements Runnable {

        final BlogsFragmentHolderExt holderExt;

        public BlogsRefreshRunnable(final BlogsFragmentHolderExt holderExt) {
            this.holderExt = holderExt;
        }

        @Override
        public void run() {
            // The inner call re-reads isLoading, which the condition has just found false, so in
            // practice this only turns the spinner off. While loading, the spinner is left as it
            // is.
            if (BlogsFragment.getListManager(holderExt.fragment) != null &&
                    !BlogsFragment.getListManager(holderExt.fragment).isLoading()) {
                ((BlogsFragmentViewHolder) holderExt.getViewHolder()).refreshLayout.setRefreshing(
                        BlogsFragment.getListManager(holderExt.fragment).isLoading()
                );
            }
        }
    }
