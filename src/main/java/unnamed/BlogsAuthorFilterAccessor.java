/*
 * Connects the blog author filter to the popover filter framework. It reads and writes the
 * selected author id in DataSingleton.INSTANCE.blogsFiltersData, so the value outlives this
 * accessor and is shared with any code reading that field.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class BlogsAuthorFilterAccessor extends BaseFilterDataAccessor {
    final BlogsFragmentHolderExt holder;
    public BlogsAuthorFilterAccessor(BlogsFragmentHolderExt holder) {
        this.holder = holder;
    }
    @Override
    public Object getFilterData() {
        return getSelectedAuthorId();
    }

    @Override
    public void setFilterData(Object data) {
        // A non-Long value throws ClassCastException, while null is stored as is.
        setSelectedAuthorId((Long) data);

    }

    public Long getSelectedAuthorId() {
        return DataSingleton.INSTANCE.blogsFiltersData.selectedAuthorId;
    }

    public void setSelectedAuthorId(Long selectedAuthorId) {
        DataSingleton.INSTANCE.blogsFiltersData.selectedAuthorId = selectedAuthorId;
    }

}
