/*
 * Exposes the selected league id as filter data by reading and writing
 * DataSingleton.INSTANCE.newsFiltersData.selectedLeagueId, so every instance of this accessor
 * shares one selection through the singleton.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class LeagueFilterAccessor extends BaseFilterDataAccessor {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public LeagueFilterAccessor(NewsFragment.NewsFragmentHolderExt holderExt) {
        holderExtension = holderExt;
    }

    @Override
    public Object getFilterData() {
        return getSelectedLeagueId();
    }

    @Override
    public void setFilterData(Object data) {
        // The cast means callers must pass a Long or null; any other type throws
        // ClassCastException here, and null is stored as is, which is how the news type spinner
        // clears the league.
        setSelectedLeagueId((Long) data);
    }

    public Long getSelectedLeagueId() {
        return DataSingleton.INSTANCE.newsFiltersData.selectedLeagueId;
    }

    public void setSelectedLeagueId(Long leagueId) {
        DataSingleton.INSTANCE.newsFiltersData.selectedLeagueId = leagueId;
    }
}
