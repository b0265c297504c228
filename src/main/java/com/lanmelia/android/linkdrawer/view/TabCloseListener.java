/*
 * Close-button listener bound to one tab; a click only asks the dispatcher's listener to close
 * that tab.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class TabCloseListener implements View.OnClickListener {

	final TabAdapter adapter;
	final Tab tab;
	
	TabCloseListener(TabAdapter adapter, Tab tab) {

		this.adapter = adapter;
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		adapter.eventDispatcher.onTabCloseRequested(tab);
	}
}
