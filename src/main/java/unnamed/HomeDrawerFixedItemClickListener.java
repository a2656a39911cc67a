/*
 * Sends every click on this view to HomeActivity.selectDrawerItem with the fixed index 8,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.home.HomeActivity;

public class HomeDrawerFixedItemClickListener implements View.OnClickListener {
	final HomeActivity activity;

	public HomeDrawerFixedItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectDrawerItem(8);
	}
}
