/*
 * Opens the details screen for a tapped video, but only when ConnectivityUtils reports a
 * connection. It builds the fragment's arguments from the adapter's item id at that position.
 * Offline it shows a short no-connection toast and opens nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.adapters.ListOfFooAdapter.OnClickAtItemListener;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.ui.videos.details.VideoDetailsFragment;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.connectivity.ConnectivityUtils;

public class VideoItemOpenListener implements OnClickAtItemListener {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoItemOpenListener(VideosFragment.VideosFragmentHolderExt holderExtension) {
		this.holderExtension = holderExtension;
	}

	@SuppressWarnings("unchecked")
	@Override public <T extends ListOfFooAdapter> void onClickAtItem(View view, T listOfFooAdapter, int
			position) {
		if (ConnectivityUtils.isConnected(holderExtension.fragment.getActivity())) {
			// The adapter's item id, not the list position, is what identifies the video to open.
			holderExtension.fragment.startComponent(VideoDetailsFragment.class, VideoDetailsFragment.createArguments
					(listOfFooAdapter.getItemId(position)));
		} else {
			ToasterUtils.showToast(this.holderExtension.fragment.getActivity(), R.string.msg_no_connection_error, Toast.LENGTH_SHORT);
		}
	}
}
