/*
 * Applies a fetched favicon only while its URL still equals the browser's hostLink; stale ones are
 * dropped. Setting faviconReady stops the page's own reported icon from replacing it.
 */
package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;

final class PageIconUpdateRunnable implements Runnable
{
	PageIconUpdateRunnable(TabWebView browser, final String url, final Bitmap icon)
	{
		this.browser = browser;
		this.url = url;
		this.icon = icon;
	}

	@Override
	public final void run()
	{
		if (url.equals(browser.hostLink))
		{
			browser.faviconReady = true;
			browser.favicon = icon;
			
			if (browser.statusListener != null)
				browser.statusListener.onIconChanged();			
		}
		else
		{
			TabWebView.LOG.flush();
		}
	}
	
	final TabWebView browser;
	final String url;
	final Bitmap icon;
}
