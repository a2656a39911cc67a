package com.zaldano.android.base.ui.interfaces;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle hooks for an Activity. Every callback here does nothing, so a subclass overrides only
 * the ones it needs. Unlike {@link FragmentExtension} it gets no reference to its activity; an
 * extension that needs one takes it in its constructor.
 */
public abstract class ActivityExtension
{
	public void onCreate(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	/**
	 * Called from the activity's onCreate, when the content view is to be set.
	 */
	public void onSetContentView(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onStart()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onRestart()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onResume()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onPause()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onStop()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onDestroy()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onSaveInstanceState(Bundle outState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onNewIntent(Intent intent)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onAttachFragment(Fragment fragment)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onBackPressed()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onUserLeaveHint()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onConfigurationChanged(Configuration newConfiguration)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onLowMemory()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onTrimMemory(int level)
	{
		// Nothing to do unless implemented in derived classes
	}
}
