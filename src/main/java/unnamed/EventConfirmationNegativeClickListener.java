/*
 * Forwards the dialog's negative-button click to the wrapped EventConfirmationDialog and ignores
 * the DialogInterface and button index that Android passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvafen.android.ui.dialogs.EventConfirmationDialog;

public class EventConfirmationNegativeClickListener implements
		DialogInterface.OnClickListener {
	final EventConfirmationDialog dialog;

	public EventConfirmationNegativeClickListener(EventConfirmationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.negativeClick();
	}
}
