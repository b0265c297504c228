package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmelia.android.linkdrawer.LinkUtils;
import com.lanmelia.android.util.StringUtils;

/**
 * Keeps page loads inside the view and drives the page timer and host tracking.
 */
final class BrowserWebViewClient extends WebViewClient
{
	BrowserWebViewClient(TabWebView browser)
	{
		super();
		this.browser = browser;
	}

	@Override
	public final void onPageStarted(WebView v, String url, Bitmap favicon)
	{
		super.onPageStarted(v, url, favicon);
		TabWebView.LOG.flush();
		
		// Drops tasks queued on the main handler as soon as a new page starts.
		browser.mainHandler.removeCallbacksAndMessages(null);
		
		// start the page timer
		if (!browser.sessionEnded)
		{
			if (browser.timer.startTime == 0)
				browser.timer.startTime = System.currentTimeMillis();
			
			// Cancels a pending session timeout, since loading has resumed.
			browser.timeoutHandler.removeCallbacksAndMessages(null);
		}
		
		// in case the URL wasn't yet set (i.e. redirections)		
		if (browser.pendingUrl == null && browser.previousUrl == null && !StringUtils.equalsNullSafe(browser.getUrl(), url))
		{
			browser.previousUrl = browser.getUrl();
			browser.pendingUrl = url;
		}
		
		// update the host so the callback could see it later
		browser.updateHostLink(url);
	}
	
	@Override
	public final void onScaleChanged(WebView view, float oldScale, float newScale)
	{
		// cache the most recent scale as this will be used by other usages
		browser.scale = newScale;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		TabWebView.LOG.flush();
		
		// http links that are not handed to another app load in this view
		if (url.startsWith("http") && !LinkUtils.openYoutubeIntent(browser.getContext(), url, null))
		{
			// start the page timer if not yet running
			if (!browser.sessionEnded)
			{
				if (browser.timer.startTime == 0)
					browser.timer.startTime = System.currentTimeMillis();
				
				browser.timeoutHandler.removeCallbacksAndMessages(null);
			}
			
			browser.mainHandler.removeCallbacksAndMessages(null);
			
			return false;
		}
		
		return true;
	}

	final TabWebView browser;
}
