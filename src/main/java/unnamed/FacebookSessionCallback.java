/*
 * Receives Facebook session state changes for the sharing dialog helper and tells an opened
 * session from a closed one; states that are neither fall through both checks.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.ralvafen.android.ui.sharing.SharingFBDialogHelper;

public class FacebookSessionCallback implements StatusCallback {
    final SharingFBDialogHelper helper;

    public FacebookSessionCallback(SharingFBDialogHelper shareFBDialogHelper) {
        helper = shareFBDialogHelper;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception exception) {
        if (sessionState.isOpened()) {

        } else if (sessionState.isClosed()) {

        }
    }
}
