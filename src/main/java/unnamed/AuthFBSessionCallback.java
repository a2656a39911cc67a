/*
 * Receives Facebook session state changes for the sign-in helper activity and turns an opened
 * session into an activity result. Each call first hands the session to the activity. An opened
 * session with a token returns that token under the "token" extra and finishes the activity. An
 * opened session without a token asks for read permissions, and a closed session just finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.ralvafen.android.ui.socialauth.AuthFBHelperActivity;

import java.util.Arrays;

public class AuthFBSessionCallback implements StatusCallback {

    final AuthFBHelperActivity activity;

    public AuthFBSessionCallback(AuthFBHelperActivity authFBHelperActivity) {
        activity = authFBHelperActivity;
    }

    @Override
    public void call(final Session session, SessionState sessionState, Exception exception) {
        // The session is stored on the activity before any branching, so the activity holds the
        // session from every callback, whatever its state.
        AuthFBHelperActivity.setSession(activity, session);
        if (sessionState.isOpened()) {
            if (!TextUtils.isEmpty(session.getAccessToken())) {
                Intent intent = new Intent();
                intent.putExtra("token", session.getAccessToken());
                activity.setResult(Activity.RESULT_OK, intent);
                // The token is copied into the result intent first; closing and clearing
                // afterwards leaves no cached token in the SDK once the result has been handed
                // back.
                session.closeAndClearTokenInformation();
                activity.finish();
            } else {
                // With no token yet, public_profile and email read permissions are requested, and
                // the session reports the outcome through its status callback.
                session.requestNewReadPermissions(new NewPermissionsRequest(activity,
                                                                            Arrays.asList
                                                                                    ("public_profile",
                                                                                     "email")));
            }
        } else if (sessionState.isClosed()) {
            // No result is set on this path, so the caller gets the default cancelled result
            // unless one was set earlier.
            activity.finish();
        }
    }
}
