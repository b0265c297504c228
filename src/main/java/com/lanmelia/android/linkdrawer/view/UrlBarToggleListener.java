package com.lanmelia.android.linkdrawer.view;

import android.view.View;

/**
 * Handles taps that leave address edit mode on the browser.
 */
final class UrlBarToggleListener implements View.OnClickListener
{
	UrlBarToggleListener(BrowserView browser)
	{
		this.browser = browser;
	}

	/**
	 * Passes false, so the read-only address display is restored.
	 */
	@Override
	public final void onClick(View v)
	{
		browser.setAddressEditMode(false);
	}

	final BrowserView browser;
}
