package com.ralvafen.android.ui.sharing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvafen.android.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the "link" extra, or the text "RALVAFEN" when the extra is absent, straight to the Twitter
 * app if it is installed. Otherwise it uses the mobile web compose page.
 */
public class SharingTwitter extends Activity 
{

	private static final String TAG = SharingTwitter.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		
		if (getIntent().getStringExtra("link") != null)
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getIntent().getStringExtra("link"));
		else
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "RALVAFEN");
		
		intent.setType("text/plain");

		boolean tweetIntentSet = false;
		
		// Only activities that accept ACTION_SEND with text/plain are queried. The first one whose
		// package starts with the Twitter prefix becomes the explicit target, so no chooser
		// appears.
		final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo info : matches) 
		{
			if (info.activityInfo.packageName.startsWith("com.twitter.android")) 
			{
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				tweetIntentSet = true;
				break;
			}
		}
		
		if (tweetIntentSet) 
		{
			startActivity(intent);
			finish();
		} 
		else 
		{
			String url = null;
			
			// The web fallback runs only for a non-empty link, and the "RALVAFEN" text is never sent
			// there.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("link"))) 
			{
				try 
				{
					url = String.format("https://mobile.twitter.com/compose/tweet?status=%s", URLEncoder.encode(getIntent().getStringExtra("link"), "UTF-8"));
				} 
				catch (UnsupportedEncodingException e) 
				{
					LogHelper.debugException(TAG, e);
				}
				
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			
			finish();
		}

	}


}
