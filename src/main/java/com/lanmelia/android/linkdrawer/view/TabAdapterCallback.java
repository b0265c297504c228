/*
 * Swipe-dismiss callback that turns a swiped row's position into a close request for that tab
 * through the dispatcher; it removes nothing itself.
 */
package com.lanmelia.android.linkdrawer.view;

import lib.swipe.dismiss.DismissResult;
import lib.swipe.dismiss.OnDismissCallback;

final class TabAdapterCallback implements OnDismissCallback {

	final TabAdapter adapter;
	
	TabAdapterCallback(TabAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final DismissResult onDismiss(int position) {
		adapter.eventDispatcher.onTabCloseRequested(adapter.tabs.get(position));
		return null;
	}
}
