package unnamed;

import com.zaldano.android.base.navigator.LocalComponentNavigatorManager;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.BaseSlidingTabsFragment;

public class SlidingTabsNavigatorManager extends BaseFragment.BaseLocalComponentNavigatorManager {
	final BaseSlidingTabsFragment fragment;

	public SlidingTabsNavigatorManager(BaseSlidingTabsFragment fragment, BaseActivity activity) {
		super(fragment, activity);
		this.fragment = fragment;
	}

	@Override
	public LocalComponentNavigatorManager[] getChildrenComponentNavigatorManagers() {
		// Only the page on screen is a child. Before the view exists there is no selected page. The
		// element is null while that page is not attached; callers skip null children.
		if (fragment.getView() == null) {
			return null;
		}
		return new LocalComponentNavigatorManager[] {
				fragment.getFragmentByIndex(fragment.getSelectedPageIndex()).getLocalComponentNavigatorManager()
		};
	}
}
