/*
 * Turns sharing-spinner selections into share screens. Positions 0 to 3 each start a sharing
 * activity, adding the video URL as the "link" extra when details are loaded, and then move the
 * spinner back to position 4. The first callback and every other position are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ralvafen.android.ui.sharing.SharingFBDialogHelper;
import com.ralvafen.android.ui.sharing.SharingGooglePlus;
import com.ralvafen.android.ui.sharing.SharingTwitter;
import com.ralvafen.android.ui.sharing.SharingVkontakteIntent;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;

public class VideoSharingSpinnerListener implements AdapterView.OnItemSelectedListener {

	final VideoDetailsFragment fragment;
	final Spinner spinner;
	/**
	 * Starts true so the spinner's initial selection callback does not open a share screen.
	 */
	boolean skipFirstSelection;

	public VideoSharingSpinnerListener(VideoDetailsFragment fragment, Spinner sharingSpinner) {
		this.fragment = fragment;
		this.spinner = sharingSpinner;
		this.skipFirstSelection = true;
	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (this.skipFirstSelection) {
			this.skipFirstSelection = false;
			return;
		}
		// check which share was selected and perform the action
		Intent shareIntent;
		// The cases depend on adapter order: 0 SharingFBDialogHelper, 1 SharingTwitter, 2
		// SharingVkontakteIntent, 3 SharingGooglePlus. Reordering the adapter's entries changes
		// which screen opens.
		switch (position) {
			case 0: {
				shareIntent = new Intent(this.fragment.getActivity(), SharingFBDialogHelper.class);
				// If the details are not loaded yet, the intent starts without a link extra.
				if (VideoDetailsFragment.getVideoDetails(this.fragment) != null) {
					shareIntent.putExtra("link", VideoDetailsFragment.getVideoDetails(this.fragment)
							.getUrl());
				}
				// go back to default view
				this.spinner.setSelection(4);
				// Moving back to 4 before starting the activity lets the same option be picked
				// again. Any callback for position 4 falls through the switch, since no case
				// matches it.
				this.fragment.startActivity(shareIntent);
				break;
			}
			case 1: {
				shareIntent = new Intent(this.fragment.getActivity(), SharingTwitter.class);
				if (VideoDetailsFragment.getVideoDetails(this.fragment) != null) {
					shareIntent.putExtra("link", VideoDetailsFragment.getVideoDetails(this.fragment).getUrl());
				}
				// go back to default view
				this.spinner.setSelection(4);
				this.fragment.startActivity(shareIntent);
				break;
			}
			case 2: {
				shareIntent = new Intent(this.fragment.getActivity(), SharingVkontakteIntent.class);
				if (VideoDetailsFragment.getVideoDetails(this.fragment) != null) {
					shareIntent.putExtra("link", VideoDetailsFragment.getVideoDetails(this.fragment).getUrl());
				}
				// go back to default view
				this.spinner.setSelection(4);
				this.fragment.startActivity(shareIntent);
				break;
			}
			case 3: {
				shareIntent = new Intent(this.fragment.getActivity(), SharingGooglePlus.class);
				if (VideoDetailsFragment.getVideoDetails(this.fragment) != null) {
					shareIntent.putExtra("link", VideoDetailsFragment.getVideoDetails(this.fragment)
							.getUrl());
				}
				// go back to default view
				this.spinner.setSelection(4);
				this.fragment.startActivity(shareIntent);
				break;
			}
		}
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {
	}
}
