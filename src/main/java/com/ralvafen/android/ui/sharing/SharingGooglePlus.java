/*
 * Shares through Google+ by building a PlusShare intent carrying the plain text "RALVAFEN", with
 * the "link" extra as content URL when it is present. If some activity can handle that intent, it
 * is started with request code 0. Otherwise a non-empty link is URL-encoded onto the Google+ web
 * share page and opened in a browser. The activity finishes on every path.
 */
package com.ralvafen.android.ui.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.plus.PlusShare;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SharingGooglePlus extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent shareIntent;
		if (getIntent().getStringExtra("link") != null)
			shareIntent = new PlusShare.Builder(this)
				.setType("text/plain")
				.setContentUrl(Uri.parse(getIntent().getStringExtra("link")))
				.setText("RALVAFEN")
				.getIntent();
		else
			shareIntent = new PlusShare.Builder(this)
			.setType("text/plain")
			.setText("RALVAFEN")
			.getIntent();
			
		// A non-null but empty link still goes into the app intent, while the web fallback below
		// skips it.
		if (Utils.canLaunchIntentActivity(this, shareIntent))
			startActivityForResult(shareIntent, 0);
		else
		{
			String url = null;
			
			if (!TextUtils.isEmpty(getIntent().getStringExtra("link"))) 
			{
				try 
				{
					url = "https://plus.google.com/share?url=" + URLEncoder.encode(getIntent().getStringExtra("link"), "UTF-8");
				} 
				catch (UnsupportedEncodingException e) 
				{
					LogHelper.debugException("facebook", e);
					
					finish();
					
					return;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			finish();
		}
		
		finish();
	}
}
