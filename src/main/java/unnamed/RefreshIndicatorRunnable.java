/*
 * Clears the refresh indicator once the fragment's endless list manager has stopped loading. It
 * does nothing if the manager or the view holder is missing or loading is still in progress.
 */
package unnamed;

import com.ralvafen.android.ui.news.NewsFragment;

public class RefreshIndicatorRunnable implements Runnable {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public RefreshIndicatorRunnable(NewsFragment.NewsFragmentHolderExt holderExtension) {
        this.holderExtension = holderExtension;
    }

    @Override
    public void run() {
        // Inside this branch, isLoading() has just returned false, so the indicator is turned off
        // unless loading restarts between the two calls. The holder must be a
        // NewsFragmentHolderExt.ViewHolder for the cast.
        if (NewsFragment.getEndlessListManager(holderExtension.fragment)
                != null && !NewsFragment.getEndlessListManager(holderExtension.fragment).isLoading()) {
            if (holderExtension.getViewHolder() != null) {
                ((NewsFragment.NewsFragmentHolderExt.ViewHolder)
                        holderExtension.getViewHolder()).refreshLayout.setRefreshing(
                        NewsFragment.getEndlessListManager(holderExtension.fragment)
                                .isLoading());
            }
        }
    }
}
