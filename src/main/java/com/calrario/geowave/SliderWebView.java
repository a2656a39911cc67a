package com.calrario.geowave;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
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

import unnamed.AdvertTracker;
import unnamed.DoneClickListener;
import unnamed.SliderWebViewClient;

/**
 * Portrait slider ad page, filled from the extras set in Geowave.incrementGeoWaveCounter.
 */
public class SliderWebView extends Activity 
{
	private WebView webView; 
	private String handsetId;
	private String pushdropId;
	private String campaignId;
	private String url;
	private String advertId;
	public static final String sdkVersion = "3"; 
    String pendingUrl = ""; 
    public LinearLayout overlayLayout;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 1 is portrait for the screen and vertical for the layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		LinearLayout layout = new LinearLayout(this);
	    layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setBackgroundColor(0xffffffff);
	    
		RelativeLayout headerBar = new RelativeLayout(this);
	    headerBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    
		ImageView header = new ImageView(this);
		try
		{
			header.setImageResource(getIntent().getIntExtra("headerImageID", 0));
		}
		catch(Exception e){}
		header.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    
		headerBar.addView(header);
		
	    webView = new WebView(this);
	    // Weight 1 lets the web view take the height left over by the header bar.
	    webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    webView.setWebViewClient(webClient);

	    // getStringExtra returns null for a missing extra instead of throwing, so this default and
	    // the ones below are replaced by null.
	    url = "";
	    try
		{
	    	url = getIntent().getStringExtra("url");
		}
		catch(Exception e){}
	    
	    advertId = "";
	    try
		{
	    	advertId = getIntent().getStringExtra("advertID");
		}
		catch(Exception e){}
		
	    webView.loadUrl(url);
	    
	    // Starts visible, with a small spinner, below the web view.
	    overlayLayout = new LinearLayout(this);
	    overlayLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    overlayLayout.setOrientation(LinearLayout.VERTICAL);
	    overlayLayout.setGravity(Gravity.CENTER);
	    overlayLayout.setVisibility(View.VISIBLE);
	    
	    ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
	    progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    overlayLayout.addView(progressBar);
	    
	    // The close text sits inside the header bar, so it is shown only when a header image id is
	    // supplied.
	    TextView close = new TextView(this);
	   
	    close.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        close.setOnClickListener(doneClickListener);
        
        try
		{
        	close.setTextColor(getIntent().getIntExtra("color", 0xff000000));
		}
		catch(Exception e){}
        try
		{
        	String doneString = getIntent().getStringExtra("doneString");
        	if(doneString != null && !doneString.equals(""))
        		close.setText(doneString);
        	else
        		close.setText("Done");
		}
		catch(Exception e)
		{
			close.setText("Done");
		}
        try
		{
        	close.setTextSize(getIntent().getIntExtra("textSize", 20));
		}
		catch(Exception e){}
        
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        relParams.setMargins(0, 0, 20, 0);
        headerBar.addView(close,relParams);
        
        if(getIntent().getIntExtra("headerImageID", 0) != 0)
        	layout.addView(headerBar);
	    layout.addView(webView);
	    layout.addView(overlayLayout);
	    
        // Same handset id scheme as Geowave, but the fallback here is "" rather than "hIDandroid".
        TelephonyManager mngr = (TelephonyManager)getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		handsetId = "";
		try
		{
			if(mngr.getDeviceId() != null)
				handsetId = mngr.getDeviceId();
			else
				handsetId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch(Exception e){}
		
		pushdropId = "0";
	    try
		{
	    	pushdropId = getIntent().getStringExtra("pushdropID");
		}
		catch(Exception e){}
	    
	    campaignId = "0";
	    try
		{
	    	campaignId = getIntent().getStringExtra("campaignID");
		}
		catch(Exception e){}
		
	    setContentView(layout);
	}
	
	private void trackAdvert(final boolean isLaunch, final String placement)
	{
		new Thread(new AdvertTracker(this, isLaunch, placement)).start();
	}
	
	/**
	 * Created at field initialisation, before onCreate runs, with this activity passed in.
	 */
	WebViewClient webClient = new SliderWebViewClient(this);

	private String getPendingUrl()
	{
		return pendingUrl;
	}
	
	private String setPendingUrl(String url)
	{
		pendingUrl = url;
		return pendingUrl;
	}
	
	View.OnClickListener doneClickListener = new DoneClickListener(this);

	/**
	 * Static accessors that give helper classes access to private state.
	 */
	public static String handsetIdOf(SliderWebView sliderWebView) {
		return sliderWebView.handsetId;
	}

	public static String setPendingUrlOf(SliderWebView sliderWebView, String url) {
		return sliderWebView.setPendingUrl(url);
	}

	public static void trackAdvertOf(SliderWebView sliderWebView, boolean isLaunch, String placement) {
		sliderWebView.trackAdvert(isLaunch, placement);
	}
	
	public static String advertIdOf(SliderWebView sliderWebView) {
		return sliderWebView.advertId;
	}
	
	public static String getPendingUrlOf(SliderWebView sliderWebView) {
		return sliderWebView.getPendingUrl();
	}
}
