package com.zaldano.android.base.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.zaldano.android.base.R$id;

public class BaseSlidingTabsFragment$ViewHolder
{
	public PagerSlidingTabStrip strip;
	public ViewPager pager;
	
	/**
	 * A layout without tabs_strip or tabs_pager leaves that field null.
	 */
	public BaseSlidingTabsFragment$ViewHolder(final View root)
	{
		strip = (PagerSlidingTabStrip)root.findViewById(R$id.tabs_strip);
		pager = (ViewPager)root.findViewById(R$id.tabs_pager);
	}
}
