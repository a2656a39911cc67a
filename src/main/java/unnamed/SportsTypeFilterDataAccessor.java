/*
 * Adapts the selected sport-type filter to the generic filter-accessor interface. It reads and
 * writes a Long kept in the shared DataSingleton.INSTANCE field, so every accessor instance sees
 * and changes the same selection.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class SportsTypeFilterDataAccessor extends BaseFilterDataAccessor {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public SportsTypeFilterDataAccessor(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public Object getFilterData() {
		return getSelectedSportsTypeForVideo();
	}

	@Override public void setFilterData(Object filterData) {
		// The cast lets null through, and null is stored as is. Any value other than a Long throws
		// ClassCastException.
		setSelectedSportsTypeForVideo((Long) filterData);
	}

	public Long getSelectedSportsTypeForVideo() {
		return DataSingleton.INSTANCE.selectedSportsTypeForVideo;
	}

	public void setSelectedSportsTypeForVideo(Long sportType) {
		DataSingleton.INSTANCE.selectedSportsTypeForVideo = sportType;
	}
}
