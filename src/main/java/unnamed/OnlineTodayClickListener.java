/*
 * Click handler that switches the online screen to the today filter. It turns today on and program
 * off, enables the menu, and then calls refreshFilterState. It mirrors OnlineProgramClickListener.
 */
package unnamed;

import android.view.View;

import com.ralvafen.android.ui.online.OnlineFragment;
import com.ralvafen.android.ui.online.OnlineFragment.OnlineFragmentHolderExt;

public class OnlineTodayClickListener implements View.OnClickListener {
	final OnlineFragmentHolderExt holderExt;

	public OnlineTodayClickListener(OnlineFragmentHolderExt holderExt) {
		super();
		this.holderExt = holderExt;
	}

	@Override
	public void onClick(View v) {
		holderExt.getViewHolder().today.setFilterEnabled(true);
		holderExt.getViewHolder().program.setFilterEnabled(false);

		OnlineFragment.setMenuEnabled(holderExt.fragment, true);
		holderExt.refreshFilterState();
	}
}
