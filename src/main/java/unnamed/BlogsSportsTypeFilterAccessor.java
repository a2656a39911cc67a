/*
 * Connects the blog sports type filter to the popover filter framework. It reads and writes the
 * selected sports type id in DataSingleton.INSTANCE.blogsFiltersData, so the value outlives this
 * accessor and is shared with any code reading that field.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class BlogsSportsTypeFilterAccessor extends BaseFilterDataAccessor {
    final BlogsFragmentHolderExt holder;
    public BlogsSportsTypeFilterAccessor(BlogsFragmentHolderExt holder) {
        this.holder = holder;
    }
    @Override
    public Object getFilterData() {
        return getSelectedSportsTypeId();
    }

    @Override
    public void setFilterData(Object data) {
        // A non-Long value throws ClassCastException, while null is stored as is.
        setSelectedSportsTypeId((Long) data);

    }

    public Long getSelectedSportsTypeId() {
        return DataSingleton.INSTANCE.blogsFiltersData.selectedSportsTypeId;
    }

    public void setSelectedSportsTypeId(Long selectedSportsTypeId) {
        DataSingleton.INSTANCE.blogsFiltersData.selectedSportsTypeId = selectedSportsTypeId;
    }
}
