/*
 * Calls onPanelOpened on the panel's current fragment, but only when that fragment is a
 * RelatedNewsFragment. A null fragment or one of any other type is left alone, since instanceof is
 * false for both.
 */
package unnamed;

import com.ralvafen.android.ui.common.RelatedNewsFragment;
import com.ralvafen.android.ui.news.details.NewsDetailsFragment;

class RelatedNewsPanelOpenRunnable implements Runnable {
	final RelatedNewsPanelClickListener listener;

	RelatedNewsPanelOpenRunnable(RelatedNewsPanelClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		if (NewsDetailsFragment.getCurrentFragment(listener.holderExt.fragment) instanceof RelatedNewsFragment) {
			((RelatedNewsFragment) NewsDetailsFragment.getCurrentFragment(listener.holderExt.fragment)).onPanelOpened();
		}
	}
}
