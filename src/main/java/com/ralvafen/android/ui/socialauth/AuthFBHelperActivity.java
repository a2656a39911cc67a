/*
 * Runs the Facebook SDK login flow in a helper activity. A UiLifecycleHelper wired to the shared
 * status callback receives each lifecycle event. initSession either requests read access with the
 * public_profile and email permissions or reopens the active session with the login UI allowed.
 * When a token is present right after the read request, it goes back to the caller in a result
 * Intent under "token" and the session is cleared before finishing.
 */
package com.ralvafen.android.ui.socialauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

import java.util.Arrays;

import unnamed.AuthFBSessionCallback;

public class AuthFBHelperActivity extends Activity {

	private static final String TAG = AuthFBHelperActivity.class
			.getSimpleName();

	private Session session;
	private Session.StatusCallback statusCallback = new AuthFBSessionCallback(
			this);
	private UiLifecycleHelper lifecycleHelper;

	// Lets the session callback store the session on the activity.
	public static Session setSession(AuthFBHelperActivity activity, Session session) {
		activity.session = session;
		return session;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lifecycleHelper = new UiLifecycleHelper(this, statusCallback);
		lifecycleHelper.onCreate(savedInstanceState);
		initSession();
	}

	private void initSession() {
		session = Session.getActiveSession();
		// Only a session that is neither opened nor closed gets a new read request. An opened or
		// closed one goes through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this).setPermissions(
					Arrays.asList("public_profile", "email")).setCallback(
					statusCallback));

			if (!TextUtils.isEmpty(session.getAccessToken())) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("token", session.getAccessToken());
				setResult(Activity.RESULT_OK, resultIntent);
				// Clearing here means the token leaves only through the result Intent and does not
				// stay cached in the session.
				session.closeAndClearTokenInformation();
				finish();
			}
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.debug(
				TAG,
				TextUtils.concat(
						"ON_ACTIVITY_RESULT request:",
						Utils.toStringSafe(requestCode),
						" result: ",
						Utils.toStringSafe(resultCode),
						" data: ",
						Utils.toStringSafe(data)
						).toString()
				);

		final Session activeSession = Session.getActiveSession();
		// Forwarding lets the active session complete the login started by openForRead or
		// openActiveSession and then report to statusCallback.
		activeSession.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		lifecycleHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		lifecycleHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		lifecycleHelper.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		lifecycleHelper.onDestroy();

		// Only a session still open at destruction is closed, and its cached token is wiped along
		// with it.
		if (session.isOpened()) {
			session.closeAndClearTokenInformation();
		}
	}
}
