/*
 * On the positive button, passes the dialog's current input text, untrimmed, to
 * InputStringDialog.positiveClick. When the dialog has no input field, the click is only logged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralvafen.android.ui.dialogs.InputStringDialog;
import com.ralvafen.android.utils.LogHelper;

public class InputStringPositiveClickListener implements DialogInterface.OnClickListener {
	final InputStringDialog dialog;

	public InputStringPositiveClickListener(InputStringDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogHelper.debug("myEditText: " + InputStringDialog.getInputField(this.dialog));

		if (InputStringDialog.getInputField(this.dialog) != null) {
			this.dialog.positiveClick(InputStringDialog.getInputField(this.dialog).getText().toString());
		}
	}

}
