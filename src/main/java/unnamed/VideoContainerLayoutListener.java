/*
 * Layout listener that records the video container's measured height on the online fragment at the
 * next global layout pass and then unregisters itself, so it acts once for each registration.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.OnlineFragment.OnlineFragmentHolderExt;

public class VideoContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OnlineFragmentHolderExt.ViewHolder holder;
	final OnlineFragmentHolderExt holderExt;

	public VideoContainerLayoutListener(OnlineFragmentHolderExt.ViewHolder viewHolder, OnlineFragmentHolderExt holderExt) {
		super();
		this.holder = viewHolder;
		this.holderExt = holderExt;
	}

	@Override
	public void onGlobalLayout() {
		OnlineFragment.setVideoHeight(holder.holderExtension.fragment, holder.videoContainer.getMeasuredHeight());
		// After this call, later layout passes no longer update the stored height unless the
		// listener is added again.
		holder.videoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
