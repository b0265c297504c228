package com.lanmelia.android.linkdrawer;

import android.view.View;

/**
 * The clear button of the history screen: empties the list and deletes all history in the
 * background.
 */
final class HistoryClearListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryClearListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // There is no confirmation: the list empties at once and the rows are deleted afterwards.
        activity.adapter.clear();
    }
}
