/*
 * Fetches a Twitter OAuth request token off the main thread through the TwitterUtil singleton,
 * then sends the user to the token's authentication URL. The activity's indeterminate progress
 * indicator is shown before the fetch and hidden after it. In browser mode the URL opens in an
 * external viewer and no result comes back. In web-view mode OAuthActivity is started for result
 * with REQUEST_TW_AUTH, the same code startTwitterOAuth uses. A null token only shows a short
 * toast.
 */
package com.ralvafen.android.ui.socialauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;
import com.ralvafen.android.utils.twitteroauth.OAuthActivity;
import com.ralvafen.android.utils.twitteroauth.TwitterUtil;

import twitter4j.auth.RequestToken;

public class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {
	private Activity activity;
	public static final int REQUEST_TW_AUTH_BROWSER = 1002133;
	public static final int REQUEST_TW_AUTH = 1003;
	/**
	 * Static, so the latest two-argument constructor call sets it for every later reader,
	 * including tasks built with one argument.
	 */
	public static boolean isUseWebViewForAuthentication = false;
	/**
	 * False by default, so the one-argument constructor selects browser mode.
	 */
	private boolean webViewMode = false;

	public TwitterAuthenticateTask(Activity activity) {
		this.activity = activity;
	}
	public TwitterAuthenticateTask(Activity activity, boolean webViewMode) {
		this(activity);
		this.webViewMode = webViewMode;
		isUseWebViewForAuthentication = webViewMode;
	}

	@Override
	protected void onPreExecute() {
		activity.setProgressBarIndeterminateVisibility(Boolean.TRUE);
	};

	@Override
	protected void onPostExecute(RequestToken requestToken) {
		activity.setProgressBarIndeterminateVisibility(Boolean.FALSE);
		if (null != requestToken) {
			if (!webViewMode) {
				// open the authentication page in an external browser
				final Intent authenticationIntent = new Intent(Intent.ACTION_VIEW
						,Uri.parse(requestToken.getAuthenticationURL()));
				authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				authenticationIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
				activity.startActivity(authenticationIntent);
			} else {
				Intent intent = new Intent(activity.getApplicationContext(), OAuthActivity.class);
				intent.putExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL,
						requestToken.getAuthenticationURL());
				activity.startActivityForResult(intent, TwitterAuthenticateTask.REQUEST_TW_AUTH);
			}

		} else {
			ToasterUtils.showToast(activity, "Неизвестная ошибка", Toast.LENGTH_SHORT);
		}
	}
	@Override
	protected RequestToken doInBackground(String... params) {
		return TwitterUtil.getInstance().getRequestToken();
	}
}
