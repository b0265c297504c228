/*
 * Web view status listener for one tab that fills in its history item and refreshes the tab on
 * progress, and reports favicon changes.
 */
package com.lanmelia.android.linkdrawer.view;

final class TabWebListener implements BrowserStatusListener {

	final Tab tab;

	TabWebListener(Tab tab) {
		this.tab = tab;
	}

	@Override
	public final void onProgress(TabWebView webView, int progress) {
		if (tab.webView != null) {
			// Updated when the item lacks a title and the page has a non-blank one, or when it is
			// unsaved (id 0 or less) and loading reaches 100.
			if ((tab.historyItem.title == null && webView.getTitle() != null && webView.getTitle().trim().length() > 0)
					|| (tab.historyItem.id <= 0 && progress == 100)) {
				tab.historyItem.url = webView.getOriginalUrl();
				tab.historyItem.title = webView.getTitle();
				tab.adapter.eventDispatcher.onHistoryItemChanged(tab.historyItem);
			}
			tab.refresh(0);
		}
	}

	@Override
	public final void onIconChanged() {
		if (tab.webView != null) {
			tab.adapter.eventDispatcher.onTabUpdated(tab, Tab.FLAG_FAVICON);
			if (tab.adapter.autoNotify) tab.adapter.notifyDataSetChanged();
		}
	}
}
