package com.lanmelia.android.linkdrawer.view;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the viewing session once the page timer is no longer running when a delayed message
 * arrives.
 */
final class BrowserHandler extends Handler
{
	BrowserHandler(TabWebView browser)
	{
		super();
		this.browser = browser;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// only handle when the session is yet to end
		if (!browser.sessionEnded)
		{
			// if the timer is still running, the activity hasn't ended yet
			boolean stillActive = browser.timer.startTime != 0;
			
			if (!stillActive)
			{
				browser.sessionEnded = true;
				
				// Only totals above 0 and below 600000 ms, that is 10 minutes, are reported.
				if (browser.timer.activeTime > 0 && browser.timer.activeTime < 600000L)
				{
					// report the amount of time spent viewing the page
					if (browser.actionListener != null)
						browser.actionListener.onActiveTimeReported(browser.timer.activeTime);
				}
			}
		}
	}

	final TabWebView browser;
}
