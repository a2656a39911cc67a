package com.ralvafen.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.dialogs.interfaces.IntentConfirmationHandler;

import unnamed.IntentConfirmationNegativeClickListener;
import unnamed.IntentConfirmationPositiveClickListener;

/**
 * Dialog that shows a YES/CANCEL question for the specified {@link Intent}. The intent is
 * restored from the fragment arguments.
 */
public class IntentConfirmationDialog extends DialogFragment
{
	// ------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------

	public static final String FRAGMENT_TAG = "IntentConfirmationDialog";
	/**
	 * When both message keys are present the literal message wins; the String overload stores
	 * ARG_MESSAGE and the int overload ARG_MESSAGE_ID.
	 */
	public static final String ARG_MESSAGE = "msg";
	public static final String ARG_MESSAGE_ID = "msgid";
	public static final String ARG_INTENT_TO_CONFIRM = "intentToConfirm";
	public static final String ARG_REQUEST_CODE = "requestCode";

	// ------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------

	protected Intent confirmIntent;
	/**
	 * Boxed so it can stay null until onCreateDialog has read the arguments.
	 */
	protected Integer requestCode;

	// ------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------

	/**
	 * Called by {@link IntentConfirmationPositiveClickListener} when we pressed YES
	 */
	public void positiveClick()
	{
		Fragment targetFragment = getTargetFragment();
		// YES reaches the handler only when an intent was restored, while CANCEL is forwarded even
		// without one.
		if (targetFragment instanceof IntentConfirmationHandler && confirmIntent != null)
		{
			((IntentConfirmationHandler) targetFragment).onConfirmIntent(confirmIntent, requestCode);
		}
	}

	/**
	 * Called by {@link IntentConfirmationNegativeClickListener} when we pressed CANCEL
	 */
	public void negativeClick()
	{
		Fragment targetFragment = getTargetFragment();
		// requestCode is still null here if onCreateDialog never read arguments.
		if (targetFragment instanceof IntentConfirmationHandler)
		{
			((IntentConfirmationHandler) targetFragment).onDeclineIntent(requestCode);
		}
	}

	// ------------------------------------------------------------------
	// Static methods
	// ------------------------------------------------------------------

	/**
	 * Returns an arguments bundle that contains only a message argument.
	 */
	private static Bundle createMessageArguments(String message)
	{
		Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);
		return args;
	}

	/**
	 * Builds an arguments bundle, to be used in the static method {@link #newInstance(Bundle)} and
	 * later in {@link #onCreateDialog(Bundle)} to initialize the fragment.
	 * 
	 * @param message
	 *            message that appears in the dialog
	 * @param intentToConfirm
	 *            an intent to be confirmed
	 * @param requestCode
	 *            optional request code
	 * @return a {@link Bundle} to use as argument for the {@link #newInstance(Bundle)} method
	 */
	public static Bundle createArguments(String message, Intent intentToConfirm, Integer requestCode)
	{
		Bundle args = createMessageArguments(message);

		if (intentToConfirm != null)
		{
			// Stored as a Parcelable in the arguments so it is restored with them when the
			// fragment is recreated.
			args.putParcelable(ARG_INTENT_TO_CONFIRM, intentToConfirm);
		}

		// A null request code is left out of the bundle.
		if (requestCode != null)
		{
			args.putInt(ARG_REQUEST_CODE, requestCode);
		}

		return args;
	}

	/**
	 * Returns an arguments bundle that contains only a message id argument.
	 */
	private static Bundle createMessageIdArguments(int messageId)
	{
		Bundle args = new Bundle();
		args.putInt(ARG_MESSAGE_ID, messageId);
		return args;
	}

	/**
	 * Builds an arguments bundle, to be used in the static method {@link #newInstance(Bundle)} and
	 * later in {@link #onCreateDialog(Bundle)} to initialize the fragment.
	 * 
	 * @param messageId
	 *            id of the message string
	 * @param confirmIntent
	 *            an intent to be confirmed
	 * @param requestCode
	 *            optional request code
	 * @return a {@link Bundle} to use as argument for the {@link #newInstance(Bundle)} method
	 */
	public static Bundle createArguments(int messageId, Intent confirmIntent, Integer requestCode)
	{
		Bundle args = createMessageIdArguments(messageId);

		if (confirmIntent != null)
		{
			args.putParcelable(ARG_INTENT_TO_CONFIRM, confirmIntent);
		}

		if (requestCode != null)
		{
			args.putInt(ARG_REQUEST_CODE, requestCode);
		}

		return args;
	}

	public static IntentConfirmationDialog newInstance(Bundle savedInstanceState)
	{
		IntentConfirmationDialog imd = new IntentConfirmationDialog();

		if (savedInstanceState != null)
		{
			imd.setArguments(savedInstanceState);
		}

		return imd;
	}

	// ------------------------------------------------------------------
	// DialogFragment methods
	// ------------------------------------------------------------------

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		Bundle bundle = getArguments();

		// the message
		if (bundle == null)
		{
			builder.setTitle(getResources().getString(R.string.msg_unknown_error));
		}
		else if (bundle.containsKey(ARG_MESSAGE))
		{
			builder.setTitle(bundle.getString(ARG_MESSAGE));
		}
		else if (bundle.containsKey(ARG_MESSAGE_ID))
		{
			builder.setTitle(getResources().getString(bundle.getInt(ARG_MESSAGE_ID)));
		}
		else
		{
			builder.setTitle(getResources().getString(R.string.msg_unknown_error));
		}

		// Bundle.getInt returns 0 for a missing key, so a request code that was never stored
		// is kept as null.
		if (bundle != null)
		{
			// grab the intent
			confirmIntent = bundle.getParcelable(ARG_INTENT_TO_CONFIRM);

			// grab the intent request code
			requestCode = bundle.containsKey(ARG_REQUEST_CODE) ? Integer.valueOf(bundle.getInt(ARG_REQUEST_CODE)) : null;
		}

		// set bindings
		builder.setPositiveButton(android.R.string.yes, new IntentConfirmationPositiveClickListener(this))
				.setNegativeButton(android.R.string.cancel, new IntentConfirmationNegativeClickListener(this));

		Dialog createdDialog = builder.create();
		// Back and outside touches do not dismiss the dialog; only the two buttons do.
		setCancelable(false);
		createdDialog.setCancelable(false);
		return createdDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Any cancel is reported as a decline with the current requestCode.
		negativeClick();
	}
}
