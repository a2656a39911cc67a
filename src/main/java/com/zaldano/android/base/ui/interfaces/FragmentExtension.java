package com.zaldano.android.base.ui.interfaces;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lifecycle hooks for a Fragment. Every callback here does nothing, so a subclass overrides only
 * the ones it needs.
 */
public abstract class FragmentExtension
{
	/**
	 * Stays null until setFragment is called, so getFragment returns null before then.
	 */
	private Fragment fragment;
	
	
	public Fragment getFragment()
	{
		return this.fragment;
	}
	
	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onAttach(Activity activity)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onCreate(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	/**
	 * Returns void, unlike Fragment.onCreateView, so an extension can react to view creation but
	 * cannot supply the view.
	 */
	public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState)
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
	
	
	public void onDestroyView()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onDestroy()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onDetach()
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onSaveInstanceState(Bundle outState)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Nothing to do unless implemented in derived classes
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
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
