/*
 * Reacts to a changed league filter by restarting the news list load through the fragment's
 * endless list manager.
 */
package unnamed;

import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;

public class LeaguesAdapterUpdater implements FilterAdapterUpdater<Long> {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public LeaguesAdapterUpdater(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public void updateAdapterData(FilterDataAccessor<Long> filterDataAccessor) {
        LogHelper.debug(NewsFragment.getLogTag(), "update adapter from leaguesUpdater");

        // The argument is true only when the news type filter holds position 0, matching the
        // spinner listener, which enables end-of-list updates for that position alone.
        // Precondition: the fragment's endless list manager is non-null and the news type filter
        // holds an Integer.
        NewsFragment.getEndlessListManager(holderExtension.fragment).resetEndlessListLoadingState(((Integer) NewsFragment.NewsFragmentHolderExt
                .getNewsTypeFilter(holderExtension.fragment.holderExtension).getFilterData()).intValue() == 0);
    }
}
