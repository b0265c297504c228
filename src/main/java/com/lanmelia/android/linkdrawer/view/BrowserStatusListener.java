/*
 * Lets TabWebView report loading progress and favicon changes to an observer.
 */
package com.lanmelia.android.linkdrawer.view;

interface BrowserStatusListener
{
	void onProgress(TabWebView browser, int progress);
	void onIconChanged();
}
