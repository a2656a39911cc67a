/*
 * Forwards the dialog's negative-button click to the wrapped IntentConfirmationDialog and ignores
 * the DialogInterface and button index that Android passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvafen.android.ui.dialogs.IntentConfirmationDialog;

public class IntentConfirmationNegativeClickListener implements
		DialogInterface.OnClickListener {
	final IntentConfirmationDialog dialog;

	public IntentConfirmationNegativeClickListener(IntentConfirmationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.negativeClick();
	}
}
