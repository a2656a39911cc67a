/*
 * View holder for a HomeDrawerAdapter row. createView inflates home_drawer_item, bindView finds
 * its title TextView, and updateView sets that title's text and left icon from the adapter. Each
 * base-class callback casts the generic adapter to HomeDrawerAdapter, so any other adapter causes
 * a ClassCastException. bindView must run before updateView, because bindItem uses title.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.base.AbsListViewHolder;
import com.ralvafen.android.adapters.base.HolderListAdapter;
import com.ralvafen.android.ui.home.HomeDrawerAdapter;

public class HomeDrawerViewHolder extends
		AbsListViewHolder {
	public TextView title;

	@Override
	public void bindView(HolderListAdapter holderAdapter) {
		findViews((HomeDrawerAdapter) holderAdapter);
	}

	@Override
	public View createView(HolderListAdapter holderAdapter,
			ViewGroup parent) {
		return inflateView((HomeDrawerAdapter) holderAdapter, parent);
	}

	@Override
	public void updateView(HolderListAdapter holderAdapter,
			int position) {
		bindItem((HomeDrawerAdapter) holderAdapter, position);
	}

	public void findViews(HomeDrawerAdapter holderAdapter) {
		title = (TextView) findViewById(R.id.drawer_item_title);
	}

	public void bindItem(HomeDrawerAdapter holderAdapter,
			int position) {
		title.setText(holderAdapter.getItem(position));
		// The adapter's icon goes in the left slot, and the top, right and bottom slots are
		// cleared.
		title.setCompoundDrawablesWithIntrinsicBounds(
				holderAdapter.getDrawerIcon(position),
				null, null, null);
	}

	@Override
	public boolean isHolderRecyclable() {
		return true;
	}

	public View inflateView(HomeDrawerAdapter holderAdapter,
			ViewGroup parent) {
		return inflate(R.layout.home_drawer_item, parent);
	}
}
