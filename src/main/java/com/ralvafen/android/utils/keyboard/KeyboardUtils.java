/*
 * Hides the soft keyboard through InputMethodManager, either for an activity's focused view or for
 * a given window token; any exception is caught and only logged, so callers never see a failure.
 */
package com.ralvafen.android.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.ralvafen.android.utils.LogHelper;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null, and the resulting exception is
            // logged by the catch below.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogHelper.debugException("UTILS KEYBOARD", e);
        }
    }

    public static void hideKeyboard(Context context, IBinder iBinder) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogHelper.debugException("UTILS KEYBOARD", e);
        }
    }
}
