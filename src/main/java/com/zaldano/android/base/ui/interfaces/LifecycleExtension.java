package com.zaldano.android.base.ui.interfaces;

import android.os.Bundle;

/**
 * The lifecycle callbacks that an activity and a fragment share, so one extension can be
 * registered with either. Every callback here does nothing, so a subclass overrides only the ones
 * it needs.
 */
public abstract class LifecycleExtension
{
	public void onCreate(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onStart()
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
}
