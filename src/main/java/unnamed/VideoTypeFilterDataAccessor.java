/*
 * Keeps the selected video type in the shared DataSingleton.INSTANCE and mirrors it into the
 * spinner returned by getSportSpinner. Storing a type therefore both changes the value the video
 * queries and updaters read and moves that spinner to match.
 */
package unnamed;

import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.popoverfilter.BaseFilterDataAccessor;

public class VideoTypeFilterDataAccessor extends BaseFilterDataAccessor {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoTypeFilterDataAccessor(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public Object getFilterData() {
		return getSelectedVideoType();
	}

	@Override public void setFilterData(Object filterData) {
		// Null passes the cast; any value other than a VideoType throws ClassCastException.
		setSelectedVideoType((RequestVideosEvent.VideoType) filterData);
	}

	public RequestVideosEvent.VideoType getSelectedVideoType() {
		return DataSingleton.INSTANCE.selectedVideoType;
	}

	public void setSelectedVideoType(RequestVideosEvent.VideoType videoType) {
		DataSingleton.INSTANCE.selectedVideoType = videoType;
		// Skipped while the spinner does not exist yet, but the value above is still stored.
		if (VideosFragment.getSportSpinner(this.holderExtension.fragment) != null) {
			// Null is stored as is yet shown as ALL_VIDEOS, so the spinner always gets a value to
			// look up. The updaters compare the stored value to ALL_VIDEOS, so a stored null does
			// not count as all videos there.
			RequestVideosEvent.VideoType videoTypeAdapterValue = (videoType == null ? RequestVideosEvent.VideoType
					.ALL_VIDEOS : videoType);
			VideosFragment.getSportSpinner(this.holderExtension.fragment).setSelection(Utils.getAdapterPositionByValue(
					VideosFragment.getSportSpinner(this.holderExtension.fragment).getAdapter(), videoTypeAdapterValue));
		}
	}
}
