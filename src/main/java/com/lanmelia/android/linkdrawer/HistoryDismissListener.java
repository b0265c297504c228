package com.lanmelia.android.linkdrawer;

import lib.swipe.dismiss.DismissResult;
import lib.swipe.dismiss.OnDismissCallback;

/**
 * Dismiss callback of the history list: a row swiped away is removed and its item deleted.
 */
final class HistoryDismissListener implements OnDismissCallback {
    final HistoryActivity activity;

    HistoryDismissListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public DismissResult onDismiss(int position) {
        // The row leaves the list at once; its database row is deleted later on the loader thread.
        activity.adapter.remove(position);
        // Nothing undoes a removal.
        return null;
    }
}
