/*
 * Resets the endless video list after the video type changes, choosing the reset variant from both
 * filters. Unlike SportsTypeFilterUpdater, it does nothing while the fragment has no list manager.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;

public class VideoTypeFilterUpdater implements FilterAdapterUpdater<RequestVideosEvent.VideoType> {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoTypeFilterUpdater(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public void updateAdapterData(FilterDataAccessor<RequestVideosEvent.VideoType> filterDataAccessor) {
		if (VideosFragment.getListManager(this.holderExtension.fragment) != null) {
			// Both filter values are logged before the choice so the chosen branch can be traced.
			LogHelper.debug(VideosFragment.getLogTag(), "videos type: " + String.valueOf(filterDataAccessor.getFilterData()));
			LogHelper.debug(VideosFragment.getLogTag(), "sports type: " + VideosFragment.VideosFragmentHolderExt
					.getSportsFilterAccessor(this.holderExtension).getFilterData());
			// The one-argument reset is used only for type ALL_VIDEOS with no sport (null). Any
			// narrowing, including a null type, takes the overload with 10, the same rule
			// SportsTypeFilterUpdater applies.
			if (filterDataAccessor.getFilterData() == RequestVideosEvent.VideoType.ALL_VIDEOS && VideosFragment
					.VideosFragmentHolderExt.getSportsFilterAccessor(this.holderExtension).getFilterData() == null) {
				VideosFragment.getListManager(this.holderExtension.fragment).resetEndlessListLoadingState(true);
			}
			else {
				VideosFragment.getListManager(this.holderExtension.fragment).resetEndlessListLoadingState(true, 10);
			}
		}
	}
}
