/*
 * Forwards the dialog's positive-button click to the wrapped EventConfirmationDialog and ignores
 * the DialogInterface and button index that Android passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvafen.android.ui.dialogs.EventConfirmationDialog;

public class EventConfirmationPositiveClickListener implements
		DialogInterface.OnClickListener {
	final EventConfirmationDialog dialog;

	public EventConfirmationPositiveClickListener(
			EventConfirmationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.positiveClick();
	}
}
