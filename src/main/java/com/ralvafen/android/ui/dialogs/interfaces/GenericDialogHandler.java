/*
 * Generic dialog host: shows a managed dialog from arguments and gets typed parameters back on
 * either button.
 */
package com.ralvafen.android.ui.dialogs.interfaces;

import android.app.Fragment;
import android.os.Bundle;

public interface GenericDialogHandler<T> {
    void onPositiveClick(T params);

    void onNegativeClick(T params);

    void showManagedDialog(Fragment fragment, Bundle args);
}
