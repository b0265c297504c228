/*
 * Click listener that flips the tabs popup: it is shown when not currently visible and hidden
 * otherwise, through the browser view's popup helper.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class BrowserToggleClickListener implements View.OnClickListener {

	final BrowserView browserView;

	BrowserToggleClickListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
		boolean show = browserView.tabsPopup.getVisibility() != View.VISIBLE;
		browserView.setPopupVisible(browserView.tabsPopup, show);
	}
}
