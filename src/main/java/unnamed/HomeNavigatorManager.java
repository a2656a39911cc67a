package unnamed;

import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.ui.BaseActivity;
import com.ralvafen.android.ui.home.HomeActivity;

/**
 * Navigator manager for HomeActivity. Its only child is the navigator manager of the activity's
 * current fragment, and the one-element array holds null when no fragment is current.
 */
public class HomeNavigatorManager extends BaseActivity.BaseLocalComponentNavigatorManager {
	final HomeActivity activity;

	public HomeNavigatorManager(HomeActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers() {
		return new LocalComponentNavigatorManager[] { (HomeActivity
				.getCurrentFragment(activity) != null) ? HomeActivity
				.getCurrentFragment(activity).getLocalComponentNavigatorManager()
				: null };
	}
}
