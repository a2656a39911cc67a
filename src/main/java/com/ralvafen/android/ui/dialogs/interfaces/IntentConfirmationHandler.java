/*
 * Confirms an intent through a dialog, then gets back the intent and result code on confirm, or
 * only the result code on decline.
 */
package com.ralvafen.android.ui.dialogs.interfaces;

import android.app.Fragment;
import android.content.Intent;

public interface IntentConfirmationHandler {
    void onConfirmIntent(Intent intent, Integer resultCode);

    void onDeclineIntent(Integer resultCode);

    void showConfirmationDialog(Fragment targetFragment, int requestCode, Intent intent,
                                Integer resultCode);
}
