/*
 * Orders BaseDataItem values for a SearchResultsFilter by treating the first item as Comparable
 * and calling its compareTo with the second.
 */
package unnamed;

import com.ralvafen.android.data.model.base.BaseDataItem;

import java.util.Comparator;

class ItemComparator implements Comparator {

    final SearchResultsFilter owner;

    ItemComparator(SearchResultsFilter owner) {
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        return compareItems((BaseDataItem) first, (BaseDataItem) second);
    }

    public int compareItems(BaseDataItem firstItem, BaseDataItem secondItem) {
        // A ClassCastException is thrown if either argument is not a BaseDataItem or the first one
        // is not Comparable.
        return ((Comparable) (firstItem)).compareTo(secondItem);
    }
}
