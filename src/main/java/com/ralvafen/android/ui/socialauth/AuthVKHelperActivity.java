/*
 * Authorizes with the VK SDK from a helper activity. onCreate initializes the SDK with the
 * listener, the app id resource and any token saved in shared preferences under accessTokenKey. It
 * then starts authorization with an empty scope.
 */
package com.ralvafen.android.ui.socialauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.ralvafen.android.R;

import unnamed.AuthVKListener;

public class AuthVKHelperActivity extends Activity {

	private VKSdkListener sdkListener = new AuthVKListener(this);
	private static String accessTokenKey = "VK_ACCESS_TOKEN";
	private static String[] scope = new String[]{};

	/**
	 * Exposed so other code can read the same scope and preference key that this activity passes
	 * to the SDK.
	 */
	public static String[] getScope() {
		return scope;
	}

	public static String getTokenKey() {
		return accessTokenKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VKSdk.initialize(sdkListener, getString(R.string.vk_app_id),
				VKAccessToken.tokenFromSharedPreferences(this, accessTokenKey));
		VKSdk.authorize(scope, true, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		VKUIHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are routed only to VKUIHelper, so the SDK can complete the
		// authorization it started.
		VKUIHelper.onActivityResult(requestCode, resultCode, data);
	}

}
