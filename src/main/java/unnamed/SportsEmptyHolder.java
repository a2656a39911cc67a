/*
 * Supplies the empty-state message for the sports list by overriding the message resource that
 * SimpleEmptyHolder shows when there is nothing to list.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.news.filters.SportsAdapter;

public class SportsEmptyHolder extends SimpleEmptyHolder {
	final SportsAdapter adapter;

	public SportsEmptyHolder(SportsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected int getEmptyMessageId() {
		return R.string.error_empty_sports;
	}
}
