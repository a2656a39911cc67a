/*
 * Stores a news row's position when the listener is created and forwards each click, with the
 * clicked view and that position, to NewsAdapter.notifyItemClick. Because the position is fixed, a
 * row that is rebound needs a new listener.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.news.NewsAdapter;

public class NewsItemClickListener implements View.OnClickListener {
	final NewsAdapter.Holder holder;
	final NewsAdapter adapter;
	final int position;

	public NewsItemClickListener(NewsAdapter.Holder holder,
			NewsAdapter adapter, int position) {
		this.holder = holder;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NewsAdapter.notifyItemClick(adapter, v, adapter, position);
	}
}
