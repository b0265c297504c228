package com.lanmelia.android.linkdrawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the history list when a history item was stored (the HOSTORY_ITEM_ADDED broadcast).
 */
final class HistoryAddedReceiver extends BroadcastReceiver {
    final HistoryActivity activity;

    HistoryAddedReceiver(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads from the first page, so the new item, being newest, appears at the top.
        activity.adapter.refresh();
    }
}
