/*
 * Click listener that toggles the menu popup: current visibility decides show or hide, and before
 * showing it resets the header and pager to page 0, the toolbar offset and the menu items.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class BrowserMenuToggleListener implements View.OnClickListener {

	final BrowserView browserView;

	BrowserMenuToggleListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
		boolean show = browserView.menuPopup.getVisibility() != View.VISIBLE;
		if (show) {
			browserView.setMenuPagerHeaderSelected(0);
			browserView.menuPager.setCurrentItem(0, false);
			browserView.resetToolbarOffset();
			browserView.updateMenuItems();
		}
		browserView.setPopupVisible(browserView.menuPopup, show);
	}
}
