/*
 * Asks the package manager for every activity that accepts a plain-text ACTION_SEND, then pins the
 * intent to the first one whose package name starts with the VK prefix. tweetIntentSet records
 * whether that pinning happened and picks the branch. The activity finishes on every path, so it
 * only hands the share on.
 */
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
 * Sends the "link" extra, or "RALVAFEN", directly to the VK app if it is installed. Otherwise it
 * opens the vk.com share page for a non-empty link.
 */
public class SharingVkontakteIntent extends Activity 
{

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
		
		// MATCH_DEFAULT_ONLY limits results to activities that accept implicit intents, the same
		// set startActivity could reach.
		final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo info : matches) 
		{
			// startsWith also accepts package names that extend this prefix; the first match in
			// list order wins.
			if (info.activityInfo.packageName.startsWith("com.vkontakte.android")) {
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				tweetIntentSet = true;
				break;
			}
		}
		
		if(tweetIntentSet)
		{
			startActivity(intent);
			finish();
		}
		else 
		{
			String url = null;
			if (!TextUtils.isEmpty(getIntent().getStringExtra("link"))) 
			{
				try 
				{
					// Example: a link "a b" is encoded as a+b before being appended as the url
					// parameter.
					url = "https://vk.com/share.php?url=" + URLEncoder.encode(getIntent().getStringExtra("link"), "UTF-8");
				} 
				catch (UnsupportedEncodingException e) 
				{
					LogHelper.debugException("vkontakte", e);
					finish();
					
					return;
				}
				
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			finish();
			finish();
		}
	}
	
	

}
