/*
 * Shares the "link" extra through the Facebook share dialog, falling back to the mobile web sharer
 * in a browser. onCreate must set up the UiLifecycleHelper first, because every later lifecycle
 * method and onActivityResult forward to it. If building the dialog throws a FacebookException,
 * the catch branch opens the web page (only for a non-empty link) and finishes. Otherwise the
 * dialog is presented, its pending call is tracked, and the activity finishes.
 */
package com.ralvafen.android.ui.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.ralvafen.android.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.FacebookDialogCallback;
import unnamed.FacebookSessionCallback;

public class SharingFBDialogHelper extends Activity 
{
    private static final String TAG = SharingFBDialogHelper.class.getSimpleName();

    private UiLifecycleHelper lifecycleHelper;
    /**
     * Created at field initialisation so it exists before onCreate hands it to the lifecycle
     * helper.
     */
    private StatusCallback statusCallback = new FacebookSessionCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        lifecycleHelper = new UiLifecycleHelper(this, statusCallback);
        // Passes the saved state on; the helper has to receive onCreate before any of the other
        // forwarded callbacks.
        lifecycleHelper.onCreate(savedInstanceState);
        
        FacebookDialog shareDialog;

		try 
		{
			 
			// A present but empty link still takes this branch; only a missing extra leaves the
			// link unset.
			if (getIntent().getStringExtra("link") != null)
			{
			    shareDialog = new FacebookDialog.ShareDialogBuilder(this)
			    .setApplicationName("RALVAFEN - sport news")
			    .setLink(getIntent().getStringExtra("link"))
			    .build();
			}
			else
			{
			    shareDialog = new FacebookDialog.ShareDialogBuilder(this)
			    .setApplicationName("RALVAFEN - sport news")
			    .build();
			}
			
		} 
		catch (FacebookException x) 
		{
			LogHelper.debugException(TAG, x);
			
			String url = null;
			// Unlike the null check above, an empty link counts as missing here, so no page opens
			// and the activity just finishes.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("link"))) 
			{
				try 
				{
					// Encoding keeps the link as a single parameter value, for example x?y=1
					// becomes x%3Fy%3D1.
					url = "https://m.facebook.com/sharer.php?u=" + URLEncoder.encode(getIntent().getStringExtra("link"), "UTF-8");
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
			
			return;
		}
		
        // present() returns the pending call; tracking it lets the helper match the result that
        // arrives in onActivityResult.
        lifecycleHelper.trackPendingDialogCall(shareDialog.present());
        finish();
    }



	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The result goes to the active session and also to the helper, which reports dialog
        // outcomes through FacebookDialogCallback.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback(this));
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        lifecycleHelper.onResume();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

	@Override
    protected void onPause() 
    {
        super.onPause();
        lifecycleHelper.onPause();
    }

	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }
	
}
