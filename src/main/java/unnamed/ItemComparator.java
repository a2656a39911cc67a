package unnamed;

import com.ralvafen.android.data.model.base.BaseDataItem;

import java.util.Comparator;

/**
 * Orders items by their own compareTo, so every BaseDataItem passed in must implement Comparable.
 */
class ItemComparator implements Comparator {

    final SearchResultsFilter owner;

    ItemComparator(SearchResultsFilter owner) {
        this.owner = owner;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((BaseDataItem) obj, (BaseDataItem) obj1);
    }

    public int compareItems(BaseDataItem baseDataitem, BaseDataItem baseDataitem1) {
        // The cast throws ClassCastException if an item is not Comparable.
        return ((Comparable) (baseDataitem)).compareTo(baseDataitem1);
    }
}
