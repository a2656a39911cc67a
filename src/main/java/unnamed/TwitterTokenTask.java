package unnamed;

import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN;
import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN;
import static com.ralvafen.android.utils.twitteroauth.ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.ToasterUtils;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity;
import com.ralvafen.android.utils.twitteroauth.TwitterUtil;

import de.greenrobot.event.EventBus;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Turns the OAuth verifier from Twitter's callback into an access token, stores its token and
 * secret in the default preferences and binds TwitterUtil's client to it. An empty verifier means
 * the user is already logged in, and the stored token is used.
 */
public class TwitterTokenTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = TwitterTokenTask.class.getSimpleName();

	final TwitterActivity activity;

	public TwitterTokenTask(TwitterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		TwitterUtil twitterUtil = TwitterUtil.getInstance();
		AccessToken accessToken;
		if (!TextUtils.isEmpty(params[0])) {
			try {
				// The request token cached by TwitterAuthenticateTask is the one the verifier belongs to.
				accessToken = twitterUtil.getTwitter().getOAuthAccessToken(
						twitterUtil.getRequestToken(), params[0]);
			} catch (TwitterException e) {
				LogHelper.debugException(TAG, e);
				return false;
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PREFERENCE_TWITTER_OAUTH_TOKEN, accessToken.getToken());
			editor.putString(PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
			editor.putBoolean(PREFERENCE_TWITTER_IS_LOGGED_IN, true);
			editor.commit();
		} else if (preferences.getBoolean(PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
			accessToken = new AccessToken(
					preferences.getString(PREFERENCE_TWITTER_OAUTH_TOKEN, ""),
					preferences.getString(PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, ""));
		} else {
			return false;
		}
		twitterUtil.setTwitterFactory(accessToken);
		return true;
	}

	/**
	 * A caller that started the activity for a result gets RESULT_OK. When the browser's callback
	 * opened it, there is no caller, so the screens learn of the tokens from the sticky marker.
	 */
	@Override
	protected void onPostExecute(Boolean success) {
		activity.setProgressBarIndeterminateVisibility(Boolean.FALSE);
		if (success) {
			if (activity.getCallingActivity() != null) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				EventBus.getDefault().postSticky(new TwitterActivity.TwitterAuthMarker());
			}
		} else {
			ToasterUtils.showToast(activity, "Неизвестная ошибка", Toast.LENGTH_SHORT);
		}
		activity.finish();
	}
}
