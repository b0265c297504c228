package com.lanmelia.android.linkdrawer.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;

/**
 * One page of the menu pager, whose layout resource id arrives in the "layout" argument.
 */
public final class PageFragment extends Fragment
{
	private ViewGroup pageView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		Bundle args = getArguments();
		pageView = (ViewGroup) inflater.inflate(args.getInt("layout"), container, false);
		BrowserView browser = LinkDrawerApplication.getBrowserView(false);
		
		// if BrowserView is still alive, reset the listeners to the fragment's views
		if (browser != null)
		{
			// Each child becomes a menu item so the browser can find it and handle its taps.
			for (int i = 0 ; i < pageView.getChildCount() ; i++)
			{
				View v = pageView.getChildAt(i);
				v.setOnClickListener(new MenuItemClickListener(browser));
				browser.menuItems.add(v);
			}
		}
		
		return pageView;
	}
	
	/**
	 * Undoes what onCreateView registered so the browser keeps no views from a discarded page.
	 */
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		
		BrowserView browser = LinkDrawerApplication.getBrowserView(false);
		
		// if BrowserView is still alive, clear fragment's views from the browser view
		if (browser != null)
		{
			// Runs only if onCreateView ran first, since pageView must be non-null here.
			for (int i = 0 ; i < pageView.getChildCount() ; i++)
			{
				View v = pageView.getChildAt(i);
				v.setOnClickListener(null);
				browser.menuItems.remove(v);
			}
		}
		
		pageView = null;
	}
}
