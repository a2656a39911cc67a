/*
 * Click handler that switches the online screen to the program filter. It turns the today filter
 * off and the program filter on, disables the menu, and calls refreshFilterState last, after both
 * flags and the menu state are set.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.OnlineFragment.OnlineFragmentHolderExt;

public class OnlineProgramClickListener implements View.OnClickListener {
	final OnlineFragmentHolderExt holderExt;

	public OnlineProgramClickListener(OnlineFragmentHolderExt holderExt) {
		super();
		this.holderExt = holderExt;
	}

	@Override
	public void onClick(View v) {
		holderExt.getViewHolder().today.setFilterEnabled(false);
		holderExt.getViewHolder().program.setFilterEnabled(true);

		OnlineFragment.setMenuEnabled(holderExt.fragment, false);
		holderExt.refreshFilterState();
	}
}
