package com.lanmelia.android.linkdrawer.view.helper;

import android.support.v4.view.ViewPager;

/**
 * Page change listener for subclasses that only care about the selected page.
 */
public abstract class PagerListener implements ViewPager.OnPageChangeListener {

	/**
	 * Left empty so subclasses need only implement onPageSelected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
