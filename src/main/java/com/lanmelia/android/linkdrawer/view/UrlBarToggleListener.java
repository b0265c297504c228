package com.lanmelia.android.linkdrawer.view;

import android.view.View;

/**
 * Handles taps that enter address edit mode on the browser.
 */
final class UrlBarToggleListener implements View.OnClickListener
{
	UrlBarToggleListener(BrowserView browser)
	{
		this.browser = browser;
	}

	/**
	 * Passes false, so the editable address field is shown.
	 */
	@Override
	public final void onClick(View v)
	{
		browser.setAddressEditMode(false);
	}

	final BrowserView browser;
}
