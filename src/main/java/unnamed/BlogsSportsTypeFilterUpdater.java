/*
 * Reacts to a change of the blog sports type filter by resetting the blogs fragment's endless list
 * loading state through its list manager. The accessor argument is not read, because the selected
 * value already sits in DataSingleton.
 */
package unnamed;

import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;

public class BlogsSportsTypeFilterUpdater implements FilterAdapterUpdater<Long> {
    final BlogsFragmentHolderExt holder;

    public BlogsSportsTypeFilterUpdater(BlogsFragmentHolderExt holder) {
        this.holder = holder;
    }
    @Override
    public void updateAdapterData(FilterDataAccessor<Long> filterDataAccessor) {
        BlogsFragment.getListManager(holder.fragment).resetEndlessListLoadingState(true);
    }
}
