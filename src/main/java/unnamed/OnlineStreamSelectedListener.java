/*
 * Handles a new pick in the stream spinner. It switches the fragment to that stream, stops and
 * clears the player, and requests the stream's details. OnlineFragmentEventsExtension handles the
 * response and may set up media again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.OnlineStream;

class OnlineStreamSelectedListener implements AdapterView.OnItemSelectedListener {
	final OnlineSpinnerSetupRunnable outer;

	OnlineStreamSelectedListener(OnlineSpinnerSetupRunnable outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the spinner's selected item rather than the position argument. The cast requires
		// the spinner's adapter to hold OnlineStream objects.
		OnlineFragment.setSelectedStream(outer.fragment, (OnlineStream) OnlineFragment.getStreamSpinner(outer.fragment).getSelectedItem());
		OnlineFragment.getSelectedStream(outer.fragment).resetQuality();

		// Playback is stopped and the picture cleared before the request, so nothing of the old
		// stream stays on screen while the details load.
		OnlineFragment.getMediaPlayerHandler(outer.fragment).stop();
		OnlineFragment.getMediaPlayerHandler(outer.fragment).clearVideoPicture();
		OnlineFragment.sendStreamDetailsRequest(outer.fragment, OnlineFragment.getSelectedStream(outer.fragment), true);
	}
}
