/*
 * Row click listener that reads the Tab stored in the clicked row's tag and reports it as clicked.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class TabSelectListener implements View.OnClickListener {

	final TabAdapter adapter;
	TabSelectListener(TabAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public final void onClick(View item) {		
		adapter.eventDispatcher.onTabClicked((Tab)item.getTag());
	}

}
