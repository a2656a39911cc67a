/*
 * Supplies the empty-state message for the leagues list by overriding the message resource that
 * SimpleEmptyHolder shows when there is nothing to list.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.news.filters.LeaguesAdapter;

public class LeaguesEmptyHolder extends SimpleEmptyHolder {
	final LeaguesAdapter adapter;

	public LeaguesEmptyHolder(LeaguesAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected int getEmptyMessageId() {
		return R.string.error_empty_leagues;
	}
}
