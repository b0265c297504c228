/*
 * Key listener that loads the typed address on Enter, acting only on ACTION_UP so each press and
 * release loads once.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.KeyEvent;
import android.view.View;

final class BrowserKeyListener implements View.OnKeyListener {

	final BrowserView browserView;

	BrowserKeyListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			browserView.loadEnteredAddress();
		}
		// False leaves the key unconsumed for the field.
		return false;
	}
}
