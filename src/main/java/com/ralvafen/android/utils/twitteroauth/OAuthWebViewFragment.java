/*
 * Shows an authorization page in a WebView and hands page navigation to an
 * OAuthRedirectWebViewClient built around this fragment. onCreateView inflates the layout and
 * finds the WebView, and onViewCreated, which the framework calls afterwards, configures it and
 * loads the URL. Cookie acceptance is switched off on the CookieManager while the view exists and
 * switched back on in onDestroyView.
 */
package com.ralvafen.android.utils.twitteroauth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvafen.android.R;

import unnamed.OAuthRedirectWebViewClient;

public class OAuthWebViewFragment extends Fragment {

	private WebView webView;

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private String authUrl;

	public OAuthWebViewFragment() {

	}

	@SuppressLint("ValidFragment")
	public OAuthWebViewFragment(String strUrl) {
		this.authUrl = strUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		CookieManager cookieManager = CookieManager.getInstance();
		// CookieManager is a process-wide singleton, so every WebView in the app stops accepting
		// cookies until onDestroyView runs.
		cookieManager.setAcceptCookie(false);
		webView.setWebViewClient(new OAuthRedirectWebViewClient(this));
		webView.loadUrl(authUrl);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_view, container, false);
		webView = (WebView) view.findViewById(R.id.webView);
		return view;
	}
}
