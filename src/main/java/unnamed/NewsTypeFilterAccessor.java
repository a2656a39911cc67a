/*
 * Stores the selected news type as a spinner position in DataSingleton.INSTANCE, shared by all
 * accessors. Other code treats two positions specially: 0 enables end-of-list updates, and 1 sets
 * the flag passed to news queries and requests.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class NewsTypeFilterAccessor extends BaseFilterDataAccessor {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public NewsTypeFilterAccessor(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public Object getFilterData() {
        return getSelectedNewsTypePosition();
    }

    @Override
    public void setFilterData(Object data) {
        setSelectedNewsTypePosition((Integer) data);
    }

    public Integer getSelectedNewsTypePosition() {
        return DataSingleton.INSTANCE.selectedNewsTypePosition;
    }

    public void setSelectedNewsTypePosition(Integer newsTypePosition) {
        // Null is ignored, so clearing this filter with null keeps the previous position. The cast
        // in setFilterData requires an Integer.
        if (newsTypePosition != null)
            DataSingleton.INSTANCE.selectedNewsTypePosition = newsTypePosition;
    }
}
