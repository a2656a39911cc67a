/*
 * Reads and writes the selected sports type id in DataSingleton.INSTANCE.newsFiltersData, the same
 * shared object that holds the league selection, so every instance of this accessor sees one sport
 * selection.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class SportsTypeFilterAccessor extends BaseFilterDataAccessor{
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public SportsTypeFilterAccessor(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public Object getFilterData() {
        return getSelectedSportsTypeId();
    }

    @Override
    public void setFilterData(Object data) {
        setSelectedSportsTypeId((Long) data);
    }

    public Long getSelectedSportsTypeId() {
        return DataSingleton.INSTANCE.newsFiltersData.selectedSportsTypeId;
    }

    public void setSelectedSportsTypeId(Long sportsTypeId) {
            // Unlike the news type accessor, this stores null, which is how the spinner listener
            // clears the sport filter; a non-Long argument to setFilterData fails the cast.
            DataSingleton.INSTANCE.newsFiltersData.selectedSportsTypeId = sportsTypeId;
    }
}
