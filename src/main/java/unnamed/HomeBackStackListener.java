/*
 * Disables the menu drawer's indicator while any fragment is on the back stack and enables it
 * again once the stack is empty. Nothing happens when the activity has no menu drawer.
 */
package unnamed;

import android.app.FragmentManager;

import com.ralvafen.android.ui.home.HomeActivity;

public class HomeBackStackListener implements
		FragmentManager.OnBackStackChangedListener {
	final HomeActivity activity;

	public HomeBackStackListener(HomeActivity activity) {
		this.activity = activity;
	}

	public void onBackStackChanged() {
		if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
			if (activity.getMenuDrawer() != null) {
				activity.getMenuDrawer()
						.setDrawerIndicatorEnabled(false);
			}
		} else {
			if (activity.getMenuDrawer() != null) {
				activity.getMenuDrawer()
						.setDrawerIndicatorEnabled(true);
			}
		}
	}
}
