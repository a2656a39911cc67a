/*
 * Forwards a click on a list row to VideosAdapter.dispatchItemClick, with the adapter and the row
 * position fixed when the listener was made.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.videos.VideosAdapter;
import com.ralvafen.android.ui.videos.VideosAdapter.Holder;

public class VideoItemClickListener implements View.OnClickListener {

	final Holder holder;
	final VideosAdapter adapter;
	/**
	 * The position is captured at creation, so a recycled row needs a new listener to report its
	 * new position.
	 */
	final int position;

	public VideoItemClickListener(Holder holder, VideosAdapter adapter, int position) {
		this.holder = holder;
		this.adapter = adapter;
		this.position = position;
	}

	@Override public void onClick(View v) {
		VideosAdapter.dispatchItemClick(this.adapter, v, this.adapter, this.position);
	}
}
