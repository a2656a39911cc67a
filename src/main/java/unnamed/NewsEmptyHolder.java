/*
 * Empty-list holder for NewsAdapter whose message resource is the no_news string.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.news.NewsAdapter;

public class NewsEmptyHolder extends SimpleEmptyHolder {
	final NewsAdapter adapter;

	public NewsEmptyHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected int getEmptyMessageId() {
		return R.string.no_news;
	}
}
