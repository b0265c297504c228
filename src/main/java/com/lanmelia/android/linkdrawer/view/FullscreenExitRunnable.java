/*
 * Closes the browser's custom fullscreen view through its stored callback, so customViewCallback
 * must be set before this runs.
 */
package com.lanmelia.android.linkdrawer.view;

final class FullscreenExitRunnable implements Runnable
{
	FullscreenExitRunnable(BrowserChromeClient chromeClient)
	{
		this.chromeClient = chromeClient;
	}
	
	@Override
	public final void run()
	{
		chromeClient.browser.customViewCallback.onCustomViewHidden();
	}
	
	final BrowserChromeClient chromeClient;
}
