package com.zaldano.android.base.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.zaldano.android.base.title.WindowTitleSetter;

/**
 * Page count, pages and titles all come from the owning fragment, so the adapter and the fragment
 * share one page cache.
 */
public class BaseSlidingTabsFragment$MyPagerAdapter extends FragmentPagerAdapter
{
	final BaseSlidingTabsFragment slidingTabsFragment;
	
	public BaseSlidingTabsFragment$MyPagerAdapter(final BaseSlidingTabsFragment slidingTabsFragment, final FragmentManager fm)
	{
		super(fm);
		this.slidingTabsFragment = slidingTabsFragment;
	}
	
	@Override
	public int getCount()
	{
		return slidingTabsFragment.getArgFragmentsCount();
	}
	
	@Override
	public Fragment getItem(final int position)
	{
		return slidingTabsFragment.getFragmentByIndex(position);
	}
	
	@Override
	public CharSequence getPageTitle(final int position)
	{
		// Pages that are not WindowTitleSetters get an empty tab title. Asking for a title creates
		// and caches the page if it does not exist yet.
		return slidingTabsFragment.getFragmentByIndex(position) instanceof WindowTitleSetter ? (((WindowTitleSetter)slidingTabsFragment.getFragmentByIndex(position)).getWindowTitle(slidingTabsFragment.getBaseActivity())).getCharSequenceFromContext(slidingTabsFragment.getBaseActivity())
				: "";
	}
}
