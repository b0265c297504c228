package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;

/**
 * Receives favicon, scroll and position updates for the current page.
 */
public interface PageUpdateListener
{
	void onFaviconChanged(Bitmap favicon);
	void onScrolled(final int scrollHeight);
	void onPositionChanged(final int positionY, final int speed);
}
