package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.model.HistoryItem;

/**
 * Tab events.
 */
public interface TabListener {

  /**
   * Called when a tab has been clicked.
   */
  void onTabClicked(Tab tab);

  /**
   * Called when a tab has been requested to close.
   */
  void onTabCloseRequested(Tab tab);

  /**
   * Called when list of tabs has been changed.
   */
  void onTabListChanged();

  /**
   * Called when tab attributes has been changed.
   */
  void onTabUpdated(Tab tab, int changeFlags);

  /**
   * Called when a tab has been selected.
   */
  void onTabSelected(Tab tab);

  /**
   * Called when recently loading tab has changed.
   */
  void onLoadingTabChanged(Tab tab);

  /**
   * Called when history item has changed.
   */
  void onHistoryItemChanged(HistoryItem historyItem);

}
