/*
 * Resets the endless video list after the sport filter changes, picking the reset variant from
 * both the sport and the type filter.
 */
package unnamed;

import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.popoverfilter.FilterAdapterUpdater;
import com.ralvafen.android.utils.popoverfilter.FilterDataAccessor;

public class SportsTypeFilterUpdater implements FilterAdapterUpdater<Long> {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public SportsTypeFilterUpdater(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public void updateAdapterData(FilterDataAccessor<Long> filterDataAccessor) {
		// Only an empty sport selection combined with type ALL_VIDEOS leads to the one-argument
		// reset. Any narrowing, including a chosen sport or a null or other type, takes the
		// overload with 10. VideoTypeFilterUpdater applies the same rule.
		if (filterDataAccessor.getFilterData() == null && VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor
				(this.holderExtension).getFilterData() == RequestVideosEvent.VideoType.ALL_VIDEOS) {
			VideosFragment.getListManager(this.holderExtension.fragment).resetEndlessListLoadingState(true);
		} else {
			VideosFragment.getListManager(this.holderExtension.fragment).resetEndlessListLoadingState(true, 10);
		}
	}
}
