package com.lanmelia.android.linkdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the history screen. Pages of items, newest first, are read on the activity's
 * loader thread and added on the main thread; database writes go to the same thread, so they run
 * in the order they were asked for.
 */
final class HistoryAdapter extends BaseAdapter {
    /**
     * A page shorter than this marks the end. For example, 45 rows are read as 20, 20 and 5.
     */
    static final int PAGE_SIZE = 20;

    final HistoryActivity activity;
    private final LayoutInflater inflater;
    private final List<HistoryItem> items = new ArrayList<HistoryItem>();
    /** True while a page is being read. */
    private boolean loading;
    /** False once a page came back short, so no more rows exist. */
    private boolean hasMore = true;
    /**
     * Ensures the loading indicator fades out only once, after the first page.
     */
    private boolean firstPageShown;
    /** Raised by refresh and clear, so a page read before them is dropped. */
    private int generation;

    HistoryAdapter(Context context, HistoryActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        // The first page is asked for at once, so the activity's loaderThread and historyStore
        // must exist before the adapter is made.
        loadNextPage();
    }

    /**
     * Reads the next page in the background unless one is being read or no more rows exist.
     */
    void loadNextPage() {
        if (loading || !hasMore)
            return;
        loading = true;
        // The next read starts after the rows already shown; after two full pages it starts at 40.
        final int offset = items.size();
        // Captured so showPage can drop a page made stale by refresh or clear.
        final int loadGeneration = generation;
        activity.loaderThread.post(new Runnable() {
            @Override
            public void run() {
                final List<HistoryItem> page =
                        activity.historyStore.historyDatabase.loadPage(offset, PAGE_SIZE);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPage(loadGeneration, page);
                    }
                });
            }
        });
    }

    private void showPage(int loadGeneration, List<HistoryItem> page) {
        // A stale page leaves loading alone, because refresh and clear have already reset it.
        if (loadGeneration != generation)
            return;
        loading = false;
        // A full page means more rows may exist. An exact multiple costs one empty read; for
        // example, 40 rows are read as 20, 20 and 0.
        hasMore = page.size() == PAGE_SIZE;
        items.addAll(page);
        notifyDataSetChanged();
        onLoaded();
    }

    /** Fades the loading indicator out after the first page, and shows the tips when empty. */
    private void onLoaded() {
        if (!firstPageShown) {
            firstPageShown = true;
            activity.loadingAnimator.start();
        }
        activity.emptyTips.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Reloads the list from the first page. */
    void refresh() {
        generation++;
        // The read still running will be dropped by the generation check, so loading must be reset
        // here or no new page could start.
        loading = false;
        hasMore = true;
        items.clear();
        notifyDataSetChanged();
        // items is empty now, so this read starts at offset 0.
        loadNextPage();
    }

    /** Empties the list and deletes every history row in the background. */
    void clear() {
        generation++;
        loading = false;
        // hasMore is false so scrolling starts no reads while the rows are being deleted.
        hasMore = false;
        items.clear();
        notifyDataSetChanged();
        // Shows the empty tips, and fades the indicator out if the first page never arrived.
        onLoaded();
        // The deletion is queued on the loader thread after any read already queued there.
        activity.loaderThread.post(new Runnable() {
            @Override
            public void run() {
                activity.historyStore.historyDatabase.deleteAll();
            }
        });
    }

    /** Removes the row at position and deletes its item in the background. */
    void remove(int position) {
        HistoryItem item = items.remove(position);
        notifyDataSetChanged();
        // Tips show only when no more rows exist, since further pages may still fill the list.
        activity.emptyTips.setVisibility(items.isEmpty() && !hasMore ? View.VISIBLE : View.GONE);
        // Queued behind earlier reads and writes on the same thread, so they run in order.
        activity.loaderThread.post(new HistoryDeleter(this, item.id));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the history item's database id.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row view is reused; only its texts are replaced.
        if (view == null)
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        HistoryItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title != null ? item.title : item.url);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.url);
        return view;
    }
}
