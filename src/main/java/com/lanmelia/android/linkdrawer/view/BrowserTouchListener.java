/*
 * Touch listener that reacts only to the first finger down: if the read-only address container is
 * not visible, it closes the soft keyboard of the editable address field and calls
 * setAddressEditMode with true.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BrowserTouchListener implements View.OnTouchListener {

	final BrowserView browserView;

	BrowserTouchListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (browserView.readonlyAddressContainer.getVisibility() != View.VISIBLE) {
				// Close the keyboard
				InputMethodManager imm = (InputMethodManager) browserView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(browserView.editableAddressText.getWindowToken(), 0);
				browserView.setAddressEditMode(true);
			}
		}
		// False lets the touched view still handle the whole gesture.
		return false;
	}
}
