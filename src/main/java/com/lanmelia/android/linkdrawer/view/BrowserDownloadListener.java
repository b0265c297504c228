/*
 * Passes each download the WebView starts to DownloadHelper with only its URL; the user agent,
 * content disposition, MIME type and length go unused.
 */
package com.lanmelia.android.linkdrawer.view;

import android.webkit.DownloadListener;

final class BrowserDownloadListener implements DownloadListener
{
	BrowserDownloadListener(TabWebView browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
	{
		DownloadHelper.download(browser.getContext(), url);
	}

	final TabWebView browser;
}
