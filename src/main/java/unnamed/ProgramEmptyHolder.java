/*
 * Supplies the empty-state message for the TV program list by overriding the message resource that
 * SimpleEmptyHolder shows when there is nothing to list.
 */
package unnamed;

import com.ralvafen.android.R;
import com.ralvafen.android.adapters.holders.SimpleEmptyHolder;
import com.ralvafen.android.ui.online.ProgramAdapter;

public class ProgramEmptyHolder extends SimpleEmptyHolder {
	final ProgramAdapter adapter;

	public ProgramEmptyHolder(ProgramAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected int getEmptyMessageId() {
		return R.string.error_empty_program;
	}
}
