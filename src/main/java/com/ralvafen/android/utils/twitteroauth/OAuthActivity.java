package com.ralvafen.android.utils.twitteroauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.ralvafen.android.utils.LogHelper;

public class OAuthActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The progress feature has to be requested before any content is added, so this runs
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(Boolean.TRUE);
		Intent data = getIntent();
		String strUrl = data.getStringExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment fills the activity's content root; this activity has no layout of its own.
		// A copy restored with a recreated activity has lost its URL and is replaced.
		transaction.replace(android.R.id.content, new OAuthWebViewFragment(strUrl));
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.debug(OAuthActivity.class.getSimpleName(), "requestCode: " + requestCode + ", resultCode: " + resultCode);
		// The child's result code and data are passed back unchanged before finishing.
		setResult(resultCode, data);
		finish();
	}

}
