package unnamed;

import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.ui.blogs.BlogsFragmentViewHolder;

/**
 * Stops the blogs pull-to-refresh spinner once loading has finished. While the list is still
 * loading, the spinner is left as it is.
 */
public class DelayedRefreshRunnable implements Runnable {

    final BlogsFragmentHolderExt holderExt;

    public DelayedRefreshRunnable(BlogsFragmentHolderExt holderExt) {
        this.holderExt = holderExt;
    }

    @Override
    public void run() {
        if (BlogsFragment.getListManager(holderExt.fragment) != null
                && !BlogsFragment.getListManager(holderExt.fragment).isLoading()) {
            ((BlogsFragmentViewHolder) holderExt.getViewHolder()).refreshLayout.setRefreshing(false);
        }
    }
}
