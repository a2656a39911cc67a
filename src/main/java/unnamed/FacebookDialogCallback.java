/*
 * Ends the Facebook share dialog helper when the dialog reports back, finishing it the same way on
 * completion and on error, so the helper closes whatever the share outcome.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.FacebookDialog.PendingCall;
import com.ralvafen.android.ui.sharing.SharingFBDialogHelper;

public class FacebookDialogCallback implements Callback {
	
    final SharingFBDialogHelper helper;

    public FacebookDialogCallback(SharingFBDialogHelper shareFBDialogHelper) {
        helper = shareFBDialogHelper;
    }

    @Override
    public void onComplete (PendingCall pendingCall, Bundle data) {
        helper.finish();
    }

    @Override
    public void onError (PendingCall pendingCall, Exception error, Bundle data) {
        helper.finish();
    }
}
