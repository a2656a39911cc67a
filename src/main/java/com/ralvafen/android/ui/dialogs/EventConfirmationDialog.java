package com.ralvafen.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralvafen.android.R;
import com.ralvafen.android.data.EventsStorage;
import com.ralvafen.android.ui.dialogs.interfaces.EventConfirmationHandler;

import interfaces.events.RequestEvent;

import unnamed.EventConfirmationNegativeClickListener;
import unnamed.EventConfirmationPositiveClickListener;

/**
 * Dialog that shows a YES/CANCEL question for the specified {@link RequestEvent}. The event is
 * restored from the {@link EventsStorage} by the tag given in the fragment arguments.
 */
public class EventConfirmationDialog extends DialogFragment
{
	// ------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------

	public static final String FRAGMENT_TAG = "EventConfirmationDialog";
	/**
	 * ARG_MESSAGE takes precedence over ARG_MESSAGE_ID when building the title, but
	 * createArguments only ever stores the id.
	 */
	public static final String ARG_MESSAGE = "msg";
	public static final String ARG_MESSAGE_ID = "msgid";
	/**
	 * Only the tag travels in the arguments; the event itself lives in EventsStorage under this
	 * tag.
	 */
	public static final String ARG_EVENT_TO_CONFIRM_TAG = "eventToConfirmTag";

	// ------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------

	protected String eventTag;

	// ------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------

	/**
	 * Called by {@link EventConfirmationPositiveClickListener} when we pressed YES
	 */
	public void positiveClick()
	{
		// Without a handler target or a tag nothing happens, and the stored event stays in
		// EventsStorage.
		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof EventConfirmationHandler && eventTag != null)
		{
			// The event is taken out of storage before it is handed on, so confirming consumes it.
			RequestEvent eventToConfirm = EventsStorage.INSTANCE.removeEvent(eventTag);
			((EventConfirmationHandler) targetFragment).onConfirmEvent(eventToConfirm);
		}
	}

	/**
	 * Called by {@link EventConfirmationNegativeClickListener} when we pressed CANCEL
	 */
	public void negativeClick()
	{
		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof EventConfirmationHandler && eventTag != null)
		{
			// Declining also removes the event, so storage does not keep it after either answer.
			RequestEvent eventToConfirm = EventsStorage.INSTANCE.removeEvent(eventTag);
			((EventConfirmationHandler) targetFragment).onDeclineEvent(eventToConfirm);
		}
	}

	// ------------------------------------------------------------------
	// Static methods
	// ------------------------------------------------------------------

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
	 * <p>
	 * If an {@link RequestEvent} is supplied, it is being saved in the the
	 * {@link EventsStorage}.
	 * </p>
	 * <p>
	 * This method will set an internal tag for the event, that will be restored in the
	 * {@link #onCreateDialog(Bundle)} method.
	 * </p>
	 * 
	 * @param messageId
	 *            id of the question message resource
	 * @param eventToConfirm
	 *            an event to be confirmed
	 * @param eventTag
	 *            a tag which will identify the event in the {@link EventsStorage}
	 * @return a {@link Bundle} to use as argument for the {@link #newInstance(Bundle)} method
	 */
	public static Bundle createArguments(int messageId, RequestEvent eventToConfirm, String eventTag)
	{
		// A null eventTag leaves the tag out of the bundle, so neither button will reach the
		// handler.
		Bundle args = createMessageIdArguments(messageId);

		if (eventTag != null)
		{
			args.putString(ARG_EVENT_TO_CONFIRM_TAG, eventTag);
		}

		// The event is stored when the arguments are built, not when the dialog is shown.
		if (eventToConfirm != null)
		{
			EventsStorage.INSTANCE.putEvent(eventTag, eventToConfirm);
		}

		return args;
	}

	public static EventConfirmationDialog newInstance(Bundle savedInstanceState)
	{
		// A null bundle leaves the fragment without arguments, and onCreateDialog falls back to
		// the default title.
		EventConfirmationDialog imd = new EventConfirmationDialog();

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

		// eventTag is read from the arguments on every dialog creation, so it comes back after
		// recreation as long as the arguments do.
		if (bundle != null)
		{
			// grab the tag
			eventTag = bundle.getString(ARG_EVENT_TO_CONFIRM_TAG);
		}

		// set bindings
		builder.setPositiveButton(android.R.string.yes, new EventConfirmationPositiveClickListener(this))
				.setNegativeButton(android.R.string.cancel, new EventConfirmationNegativeClickListener(this));

		Dialog createdDialog = builder.create();
		// Back and outside touches do not dismiss the dialog; only the two buttons do.
		setCancelable(false);
		createdDialog.setCancelable(false);
		return createdDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Any cancel is treated as CANCEL so the handler still gets an answer and the event is
		// still removed.
		negativeClick();
	}
}
