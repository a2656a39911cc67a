package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvafen.android.ui.socialauth.TwitterAuthenticateTask;
import com.ralvafen.android.utils.twitteroauth.ConstantValues;
import com.ralvafen.android.utils.twitteroauth.OAuthWebViewFragment;
import com.ralvafen.android.utils.twitteroauth.TwitterActivity;

/**
 * Web view client of the in-app Twitter sign-in. The callback URL is not loaded: it goes to
 * TwitterActivity, whose result OAuthActivity passes back to its own caller.
 */
public class OAuthRedirectWebViewClient extends WebViewClient {
	final OAuthWebViewFragment fragment;

	public OAuthRedirectWebViewClient(OAuthWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
			Activity activity = fragment.getActivity();
			Intent intent = new Intent(activity, TwitterActivity.class);
			intent.setData(Uri.parse(url));
			activity.startActivityForResult(intent, TwitterAuthenticateTask.REQUEST_TW_AUTH);
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Hides the progress shown by OAuthActivity.onCreate.
		if (fragment.getActivity() != null) {
			fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
		}
	}
}
