/*
 * Forwards the dialog's positive-button click to the wrapped IntentConfirmationDialog and ignores
 * the DialogInterface and button index that Android passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvafen.android.ui.dialogs.IntentConfirmationDialog;

public class IntentConfirmationPositiveClickListener implements
		DialogInterface.OnClickListener {
	final IntentConfirmationDialog dialog;

	public IntentConfirmationPositiveClickListener(
			IntentConfirmationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.positiveClick();
	}
}
