/*
 * Creates the filter popovers lazily. initPopovers runs only while the holder has no popover, so
 * later clicks do nothing here.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.videos.VideosFragment;

public class VideoFilterPopoverClickListener implements View.OnClickListener {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoFilterPopoverClickListener(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@Override public void onClick(View v) {
		if (this.holderExtension.getPopover() == null) {
			VideosFragment.VideosFragmentHolderExt.initPopovers(this.holderExtension, this.holderExtension.fragment.getActivity
					());
		}
	}
}
