/*
 * Click listener that creates a tab, adds it to the tab manager, selects it and then closes the
 * tabs popup.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class BrowserNewTabListener implements View.OnClickListener {

	final BrowserView browserView;

	BrowserNewTabListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
		Tab tab = browserView.tabManager.createTab();
		browserView.tabManager.addTab(tab);
		browserView.tabManager.selectTab(tab);
		browserView.setPopupVisible(browserView.tabsPopup, false);
	}
}
