/*
 * Sets the refresh layout's indicator to a fixed state chosen at construction, wrapped in a
 * Runnable.
 */
package unnamed;

import com.ralvafen.android.ui.news.NewsFragment;

public class RefreshingRunnable implements Runnable {
    final NewsFragment.NewsFragmentHolderExt holderExtension;
    final boolean refreshing;

    public RefreshingRunnable(NewsFragment.NewsFragmentHolderExt holderExt, boolean refresh) {
        holderExtension = holderExt;
        refreshing = refresh;
    }

    @Override
    public void run() {
        // Skipped when the view holder is null; otherwise the holder must be a
        // NewsFragmentHolderExt.ViewHolder for the cast.
        if (holderExtension.getViewHolder() != null) {
            ((NewsFragment.NewsFragmentHolderExt.ViewHolder)
                    holderExtension.getViewHolder()).refreshLayout.setRefreshing(refreshing);
        }
    }
}
