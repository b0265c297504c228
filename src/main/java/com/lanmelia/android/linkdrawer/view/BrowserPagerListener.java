package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.view.helper.PagerListener;

final class BrowserPagerListener extends PagerListener {

	final BrowserView browserView;

	BrowserPagerListener(BrowserView browserView2) {

		browserView = browserView2;
	}

	@Override
	public final void onPageSelected(int position) {
		// Update header
		browserView.setMenuPagerHeaderSelected(position);
	}

}
