package unnamed;

import com.zaldano.android.base.navigator.LocalComponentNavigator;
import com.zaldano.android.base.ui.BaseActivity;
import com.zaldano.android.base.ui.BaseFragment;
import com.zaldano.android.base.ui.BaseStubFragment;

public class StubNavigatorManager extends BaseFragment.BaseLocalComponentNavigatorManager {

	public StubNavigatorManager(BaseStubFragment fragment, BaseActivity activity) {
		super(fragment, activity);
	}

	@Override
	public LocalComponentNavigator getLocalComponentNavigator() {
		// A stub only shows a text and takes no component, so it offers no navigator; components
		// it starts go straight up to the activity.
		return null;
	}
}
