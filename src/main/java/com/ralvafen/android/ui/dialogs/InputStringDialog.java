/*
 * Shows a dialog with a title and one text field and passes the entered text to its target
 * fragment. Callers build arguments with createArguments and create the fragment with newInstance.
 * onCreateDialog then reads the title, hint and proposed input, inflates the field and wires YES
 * and CANCEL to click listeners that receive this dialog. positiveClick and negativeClick forward
 * the text to the target fragment when it implements GenericDialogHandler. getInputField exposes
 * the field, which stays null until onCreateDialog has run past its missing-arguments check.
 */
package com.ralvafen.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ralvafen.android.R;
import com.ralvafen.android.ui.dialogs.interfaces.GenericDialogHandler;

import unnamed.InputStringNegativeClickListener;
import unnamed.InputStringPositiveClickListener;

public class InputStringDialog extends DialogFragment
{
    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    public static final String FRAGMENT_TAG = "InputStringDialog";
    public static final String ARG_TITLE_ID = "titleid";
    public static final String ARG_HINT_ID = "msgid";
    public static final String ARG_PROPOSED_INPUT = "proposedInput";

    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    private EditText inputField;

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    public static EditText getInputField(InputStringDialog dialog)
    {
        return dialog.inputField;
    }

    /**
     * Called by {@link InputStringPositiveClickListener} when we pressed YES
     * 
     * @param input
     *        the string entered by the user
     */
    public void positiveClick(String input)
    {
        Fragment targetFragment = getTargetFragment();
        // A null target, or one that is not a GenericDialogHandler, makes the click a no-op.
        if (targetFragment instanceof GenericDialogHandler)
        {
            ((GenericDialogHandler) targetFragment).onPositiveClick(input);
        }
    }

    /**
     * Called by {@link InputStringNegativeClickListener} when we pressed CANCEL
     * 
     * @param input
     *        the string entered by the user
     */
    public void negativeClick(String input)
    {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof GenericDialogHandler)
        {
            ((GenericDialogHandler) targetFragment).onNegativeClick(input);
        }
    }

    // ------------------------------------------------------------------
    // Static methods
    // ------------------------------------------------------------------

    private static Bundle createTitleArguments(int titleId)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_ID, titleId);
        return args;
    }

    public static Bundle createArguments(int titleId, int messageId)
    {
        Bundle args = createTitleArguments(titleId);
        // The second id is stored under the hint key, so it appears as the field's hint rather
        // than as a message.
        args.putInt(ARG_HINT_ID, messageId);
        return args;
    }

    public static Bundle createArguments(int titleId, int hintId, String proposedInput)
    {
        Bundle args = createArguments(titleId, hintId);
        // A null proposedInput is still stored, so the key exists; onCreateDialog then reads null,
        // and TextUtils.isEmpty skips setting the text.
        args.putString(ARG_PROPOSED_INPUT, proposedInput);
        return args;
    }

    public static InputStringDialog newInstance(Bundle savedInstanceState)
    {
        InputStringDialog imd = new InputStringDialog();

        // Without arguments, onCreateDialog takes its missing-arguments branch.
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

        // With no arguments the dialog shows only the error title, with no buttons and no input
        // field, and the cancelable settings below are never applied.
        if (bundle == null)
        {
            builder.setTitle(getResources().getString(R.string.msg_unknown_error));
            return builder.create();
        }

        // set title
        if (bundle.containsKey(ARG_TITLE_ID))
        {
            builder.setTitle(getResources().getString(bundle.getInt(ARG_TITLE_ID)));
        }
        else
        {
            builder.setTitle(getResources().getString(R.string.msg_unknown_error));
        }

        // grab hint
        String hint = null;
        if (bundle.containsKey(ARG_HINT_ID))
        {
            hint = getResources().getString(bundle.getInt(ARG_HINT_ID));
        }

        // grab proposed input
        String proposedInput = null;
        if (bundle.containsKey(ARG_PROPOSED_INPUT))
        {
            proposedInput = bundle.getString(ARG_PROPOSED_INPUT);
        }

        // set bindings
        builder.setPositiveButton(android.R.string.yes, new InputStringPositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new InputStringNegativeClickListener(this));

        // setup the view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; the builder attaches the view through setView below.
        View view = inflater.inflate(R.layout.dialog_input_string, null);

        // input field
        inputField = (EditText) view.findViewById(R.id.dialogInputStringInputField);

        // An empty hint or proposed input leaves the field's layout defaults in place.
        if (!TextUtils.isEmpty(hint))
        {
            inputField.setHint(hint);
        }

        if (!TextUtils.isEmpty(proposedInput))
        {
            inputField.setText(proposedInput);
        }

        builder.setView(view);

        Dialog createdDialog = builder.create();
        // Both the fragment and its dialog are made non-cancelable, so back presses and outside
        // touches do not dismiss it and the user must pick a button.
        setCancelable(false);
        createdDialog.setCancelable(false);

        return createdDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // A cancel passes null rather than the field's text, so handlers must accept a null input.
        negativeClick(null);
    }
}
