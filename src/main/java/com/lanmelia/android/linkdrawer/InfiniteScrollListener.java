package com.lanmelia.android.linkdrawer;

import android.widget.AbsListView;

/**
 * Asks the history adapter for the next page when the last visible row comes near the end of the
 * list (the adapter ignores the request while a page is loading or when no more rows exist).
 */
final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    /** Rows from the end at which the next page is asked for. */
    static final int THRESHOLD = 5;

    final HistoryActivity activity;

    InfiniteScrollListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows and 8 visible from row 7, 15 >= 15, so the next page is asked
        // for. Repeated calls while scrolling are ignored by the adapter.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD)
            activity.adapter.loadNextPage();
    }
}
