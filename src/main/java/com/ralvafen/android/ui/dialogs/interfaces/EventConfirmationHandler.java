/*
 * Host contract: show a confirmation dialog for a request event, then receive that same event back
 * when the user confirms or declines.
 */
package com.ralvafen.android.ui.dialogs.interfaces;

import android.app.Fragment;

import interfaces.events.RequestEvent;

public interface EventConfirmationHandler {
    void onConfirmEvent(RequestEvent requestEvent);

    void onDeclineEvent(RequestEvent requestEvent);

    void showConfirmationDialog(Fragment targetFragment, int requestCode, RequestEvent requestEvent, String message);
}
