/*
 * Click listener for the popup mask: a tap on the mask calls the browser view's dismissPopups.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class PopupMaskClickListener implements View.OnClickListener {

	final BrowserView browserView;

	PopupMaskClickListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
		browserView.dismissPopups();
	}
}
