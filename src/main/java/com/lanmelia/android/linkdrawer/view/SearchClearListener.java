package com.lanmelia.android.linkdrawer.view;

import android.view.View;

/**
 * Clears the editable address field when the clear control is tapped.
 */
final class SearchClearListener implements View.OnClickListener
{
	SearchClearListener(BrowserView browser)
	{
		this.browser = browser;
	}

	/**
	 * Only the editable field is cleared; the read-only address display is left untouched.
	 */
	@Override
	public final void onClick(View v)
	{
		// clear the typed text unless the read-only address is shown
		if (browser.readonlyAddressContainer.getVisibility() != View.VISIBLE)
			browser.editableAddressText.setText("");
	}

	final BrowserView browser;
}
