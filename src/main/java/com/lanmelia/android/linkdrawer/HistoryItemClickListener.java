/*
 * Opens the link of the tapped history row through LinkDrawerApplication.openLink, passing no
 * intent.
 */
package com.lanmelia.android.linkdrawer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped history item's link.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's loaded items, so getItem returns the HistoryItem
        // shown in that row.
        LinkDrawerApplication.openLink(activity, activity.adapter.getItem(position).url, null);
    }
}
