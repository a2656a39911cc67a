/*
 * Applies a video-type choice from the filter spinner. After ignoring the first selection
 * callback, it closes the popover, stores the chosen type through the type filter accessor, and
 * has the type updater reset the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.videos.VideosFragment;

public class VideoFilterItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final VideosFragment fragment;
	/**
	 * Starts true so the first onItemSelected, which Android spinners fire when they first lay out
	 * their selection, is ignored.
	 */
	private boolean skipFirstSelection;

	public VideoFilterItemSelectedListener(VideosFragment fragment) {
		this.fragment = fragment;
		this.skipFirstSelection = true;
	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// skip the first selection event
		if (this.skipFirstSelection) {
			this.skipFirstSelection = false;
			return;
		}

		// Without a holder extension the selection is dropped, though skipFirstSelection has
		// already been cleared.
		if (this.fragment.holderExtension != null) {
			// close popover view
			this.fragment.holderExtension.dismissPopover();
			// get selected video type
			RequestVideosEvent.VideoType selectedType = (RequestVideosEvent.VideoType) parent.getAdapter().getItem(
					position);
			// The cast expects the adapter to hold VideoType items; any other item type throws
			// ClassCastException.
			VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(this.fragment.holderExtension).setFilterData(
					selectedType);
			this.fragment.holderExtension.typeAdapterUpdater.updateAdapterData(VideosFragment.VideosFragmentHolderExt
					.getTypeFilterAccessor(this.fragment.holderExtension));
		}
	}

	@Override public void onNothingSelected(AdapterView<?> adapterView) {}
}
