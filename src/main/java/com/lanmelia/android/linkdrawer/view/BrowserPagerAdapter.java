package com.lanmelia.android.linkdrawer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds one PageFragment per entry in BrowserView.menuPageLayouts.
 */
public final class BrowserPagerAdapter extends android.support.v4.app.r
{
	public BrowserPagerAdapter(BrowserView browser, android.support.v4.app.m fm)
	{
		super(fm);
		this.browser = browser;
	}

	@Override
	public final Fragment a(int position)
	{
		Bundle args = new Bundle();
		// Stores the layout resource id under "position", which PageFragment inflates directly.
		args.putInt("position", BrowserView.menuPageLayouts[position]);
		Fragment fragment = new PageFragment();
		
		// Arguments may only be attached before the fragment becomes active.
		if (fragment.f >= 0)
			throw new IllegalStateException("Fragment already active");
		
		fragment.h = args;
		return fragment;
	}

	@Override
	public final int b()
	{
		// The page count always equals the number of menu layouts.
		return BrowserView.menuPageLayouts.length;
	}

	final BrowserView browser;
}
