/*
 * Forwards each tab event from the adapter to one replaceable listener, dropping events while no
 * listener is set.
 */
package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.model.HistoryItem;

/**
 * Manages tab event subscriptions and notifications.
 */
public final class TabEventDispatcher implements TabListener {

  final TabAdapter adapter;
  /**
   * The single listener, set through TabAdapter.setListener; null means events are ignored, and
   * setting a new one replaces the old.
   */
  public TabListener listener;

  TabEventDispatcher(TabAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onTabClicked(Tab tab) {
    // Every method follows this pattern, a null check then a plain pass-through, so the adapter
    // can report events with no listener attached.
    if (listener != null) listener.onTabClicked(tab);
  }

  @Override
  public final void onTabCloseRequested(Tab tab) {
    if (listener != null) listener.onTabCloseRequested(tab);
  }

  @Override
  public final void onTabListChanged() {
    if (listener != null) listener.onTabListChanged();
  }

  @Override
  public final void onTabUpdated(Tab tab, int changeFlags) {
    if (listener != null) listener.onTabUpdated(tab, changeFlags);
  }

  @Override
  public final void onTabSelected(Tab tab) {
    if (listener != null) listener.onTabSelected(tab);
  }

  @Override
  public final void onLoadingTabChanged(Tab tab) {
    if (listener != null) listener.onLoadingTabChanged(tab);
  }

  @Override
  public final void onHistoryItemChanged(HistoryItem historyItem) {
    if (listener != null) listener.onHistoryItemChanged(historyItem);
  }

}
