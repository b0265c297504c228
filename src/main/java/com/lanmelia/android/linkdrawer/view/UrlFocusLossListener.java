/*
 * On focus loss, calls setAddressEditMode(true), the reverse of UrlBarToggleListener's tap;
 * gaining focus is ignored.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class UrlFocusLossListener implements View.OnFocusChangeListener
{
	UrlFocusLossListener(BrowserView browser)
	{
		this.browser = browser;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
			browser.setAddressEditMode(true);
	}

	final BrowserView browser;
}
