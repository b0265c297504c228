package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;

/**
 * Receives favicon and progress updates for the current page, and the counts of loading and
 * loaded tabs.
 */
public interface PageUpdateListener
{
	void onFaviconChanged(Bitmap favicon);
	void onProgressChanged(final int progress);
	void onTabCountsChanged(final int pending, final int finished);
}
