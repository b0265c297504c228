/*
 * Loads the typed address when the keyboard's Go action fires; other action ids are ignored.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UrlEditorActionListener implements TextView.OnEditorActionListener
{
	UrlEditorActionListener(BrowserView browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		BrowserView.log.flush();
		
		// only submit when user taps Go button
		if (actionId == EditorInfo.IME_ACTION_GO)
			browser.loadEnteredAddress();
		
		// Returning false leaves the action unconsumed, so the TextView still applies its default
		// handling.
		return false;
	}

	final BrowserView browser;
}
