package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralvafen.android.ui.home.HomeActivity;
import com.ralvafen.android.ui.online.OnlineFragment;

public class HomeDrawerItemClickListener implements
		AdapterView.OnItemClickListener {
	final HomeActivity activity;

	public HomeDrawerItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Imitation of a separate panel: in tablet layout selecting the
		// OnlineFragment keeps the current selected position.
		if (!HomeActivity.isTabletMode(activity)
				|| !OnlineFragment.class.equals(HomeActivity
						.getFragmentClasses(activity).get(position))) {
			HomeActivity.setSelectedPosition(activity, position);
		}
		// Highlight the selected item
		HomeActivity.getDrawerList(activity).setItemChecked(
				HomeActivity.getSelectedPosition(activity), true);
		// Gets the tapped position even when the stored selection was left unchanged, so the
		// highlighted item and the one passed here may differ.
		activity.selectDrawerItem(position);
	}
}
