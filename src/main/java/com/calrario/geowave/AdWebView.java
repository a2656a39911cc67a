/*
 * Shows a portrait web page from an ad server inside a screen built in code rather than from a
 * layout file. onCreate stacks an optional header (image plus a tappable "Done" text), the WebView
 * and a centered spinner in one vertical layout, then loads the page. webViewClient hides the
 * spinner once a page finishes, and doneClickListener closes the activity. The request URL is
 * built from intent extras, a handset identifier and the fixed SDK and platform values.
 */
package com.calrario.geowave;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWebView extends Activity {

	/**
	 * Holds the telephony device ID, or ANDROID_ID when that is null; it stays empty if the lookup
	 * throws.
	 */
	private String handsetId;
	/**
	 * Appended to the query string unencoded as the sdkVersion parameter.
	 */
	public static final String sdkVersion = "3";
	/**
	 * Touched only by readLastValue and updateLastValue.
	 */
	String lastValue = "";
	private String campaignId; 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//Compose layout
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xFFFFFFFF);

		RelativeLayout headerLayout = new RelativeLayout(this);
		headerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT
				));

		ImageView headerImageView = new ImageView(this);
		try {
			// The extra defaults to 0, and any exception from setting the image is swallowed, so
			// the header image may simply stay blank.
			headerImageView.setImageResource(this.getIntent().getIntExtra("headerImageID", 0));
		}
		catch (Exception e) {

		}

		headerImageView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT));

		headerLayout.addView(headerImageView);



		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Must be set before loading so onPageFinished can hide the spinner.
		webView.setWebViewClient(webViewClient);


		TextView doneButton = new TextView(this);
		doneButton.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));
		doneButton.setOnClickListener(doneClickListener);
		doneButton.setText("Done");
		try {
			// The "doneString" extra replaces the default "Done" label only when present.
			String doneString = this.getIntent().getStringExtra("doneString");
			if (doneString != null)
				doneButton.setText(doneString);
		}
		catch (Exception e) {

		}
		try {
			// With no extras, the label is opaque black (0xFF000000) at size 20.
			doneButton.setTextColor(this.getIntent().getIntExtra("color", 0xFF000000));
		}
		catch (Exception e) {

		}
		try {
			doneButton.setTextSize(this.getIntent().getIntExtra("textSize", 20));
		}
		catch (Exception e) {

		}
		RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the label to the header's right edge, vertically centered, 20 px in from the right.
		doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		doneParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		doneParams.setMargins(0, 0, 20, 0);
		headerLayout.addView(doneButton, doneParams);


		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT));
		loadingLayout.setOrientation(LinearLayout.VERTICAL);	
		loadingLayout.setGravity(Gravity.CENTER);

		loadingLayout.setVisibility(View.VISIBLE);

		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		progressBar.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));
		loadingLayout.addView(progressBar);



		// Without a nonzero "headerImageID" extra, the whole header row, including the Done label,
		// is left out.
		if(this.getIntent().getIntExtra("headerImageID", 0) != 0)
			mainLayout.addView(headerLayout);
		mainLayout.addView(webView);
		// The spinner sits below the web view and fills the remaining space until hidden.
		mainLayout.addView(loadingLayout);

		TelephonyManager telMgr = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		handsetId = "";
		try {
			// A thrown exception here, for example from a missing permission, leaves handsetId as
			// "".
			if (telMgr.getDeviceId() != null)
			{
				handsetId = telMgr.getDeviceId();
			} 
			else
			{
				handsetId = android.provider.Settings.Secure.getString(super.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
			}
		}
		catch (Exception e) {

		}
		String pushdropId = "0";
		try {
			// If the extra is absent, the "0" default is replaced by null.
			pushdropId = this.getIntent().getStringExtra("pushdropID");
		}
		catch (Exception e) {

		}
		campaignId = "0";
		try {
			campaignId = this.getIntent().getStringExtra("campaignID");
		}
		catch (Exception e) {

		}
		try {
			// The base URL can be overridden through the "geowave.adserver" system property; the
			// campaign is sent under the parameter name campainID.
			webView.loadUrl(System.getProperty("geowave.adserver", "https://www.adserver.example") + "/SDK_WebView/default.aspx?appID="+Uri.encode(this.getIntent().getStringExtra("appID"))+"&handsetID="+Uri.encode(handsetId)+"&campainID="+Uri.encode(campaignId)+"&pushdropID="+Uri.encode(pushdropId)+"&sdkVersion="+sdkVersion+"&platformID=2");
		}
		catch (Exception e) {

		}

		this.setContentView(mainLayout);
	}	

	public LinearLayout loadingLayout;
	
	private WebView webView;
	
	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Nothing makes the spinner visible again, so later page loads show no progress
			// indicator.
			loadingLayout.setVisibility(View.GONE);

		}
	};

	View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};



	private void startThread(final boolean success, final String url) {
		
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
			}

		});
		mThread.start();

	}

	
	private String readLastValue() {
		return lastValue;
	}

	/**
	 * Returns its argument so a caller can store and use the value in one expression.
	 */
	private String updateLastValue(final String value) {
		lastValue = value;
		return value;
	}

}
