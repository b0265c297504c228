/*
 * Supplies the menu pager with one PageFragment for each entry of BrowserView.menuPageLayouts, so
 * the page count always equals that array's length and a position maps straight to an index.
 */
package com.lanmelia.android.linkdrawer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class BrowserPagerAdapter extends FragmentPagerAdapter
{
	public BrowserPagerAdapter(BrowserView browser, FragmentManager fm)
	{
		super(fm);
		this.browser = browser;
	}

	@Override
	public final Fragment getItem(int position)
	{
		// A fresh fragment and argument bundle are built on each call; position runs from 0 to
		// getCount() - 1, which keeps the array index in range.
		Bundle args = new Bundle();
		// Stores the layout resource id under "layout", which PageFragment inflates directly.
		args.putInt("layout", BrowserView.menuPageLayouts[position]);
		Fragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final int getCount()
	{
		return BrowserView.menuPageLayouts.length;
	}

	final BrowserView browser;
}
