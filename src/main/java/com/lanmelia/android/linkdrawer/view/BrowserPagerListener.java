/*
 * Pager listener that keeps the menu pager header in step with paging, marking each newly selected
 * position as selected.
 */
package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.view.helper.PagerListener;

final class BrowserPagerListener extends PagerListener {

	final BrowserView browserView;

	BrowserPagerListener(BrowserView browserView) {

		this.browserView = browserView;
	}

	@Override
	public final void onPageSelected(int position) {
		// Update header
		browserView.setMenuPagerHeaderSelected(position);
	}

}
