/*
 * Shows the browsing history in a swipe-to-dismiss list backed by HistoryStore and HistoryAdapter,
 * with a WorkerHandler whose looper is quit in onDestroy. onCreate wires the clear button, item
 * clicks, an infinite scroll listener and a fade-out of the loading indicator. While the activity
 * is resumed, a broadcast receiver listens for the history-added action and is unregistered in
 * onPause.
 */
package com.lanmelia.android.linkdrawer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelia.android.linkdrawer.storage.HistoryStore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import lib.swipe.dismiss.DismissMode;
import lib.swipe.dismiss.OnDismissCallback;
import lib.swipe.dismiss.SwipeDirection;
import lib.swipe.dismiss.SwipeDismissList;

public class HistoryActivity extends Activity {
    static final TagLogger logger = new TagLogger(HistoryActivity.class.getSimpleName());

    WorkerHandler loaderThread;
    HistoryAdapter adapter;
    HistoryStore historyStore;
    long pendingItemId = -1;
    View loadingIndicator;
    ListView listView;
    View emptyTips;
    Animator loadingAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaderThread = new WorkerHandler("HISTORY_ITEM_LOAD_THREAD");
        historyStore = new HistoryStore(this);

        setContentView(R.layout.history);
        View clearButton = findViewById(R.id.clear_history_button);
        clearButton.setOnClickListener(new HistoryClearListener(this));

        adapter = new HistoryAdapter(this, this);
        listView = (ListView) findViewById(R.id.history_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));

        loadingIndicator = findViewById(R.id.history_loading_indicator);
        // Fades alpha from 1 to 0 over 500 ms, and HideProgressCallback receives the animator's
        // events.
        loadingAnimator = ObjectAnimator.ofFloat(loadingIndicator, "alpha", 1f, 0f);
        loadingAnimator.addListener(new HideProgressCallback(this));
        loadingAnimator.setDuration(500L);

        emptyTips = findViewById(R.id.empty_tips);

        InfiniteScrollListener scrollListener = new InfiniteScrollListener(this);
        // The SwipeDismissList is not stored in a field. Only its swipe direction is set once it
        // is attached to the list view.
        new SwipeDismissList(listView, new HistoryDismissListener(this), DismissMode.DEFAULT, scrollListener, null).swipeDirection = SwipeDirection.DEFAULT;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread, and messages still queued are dropped.
        loaderThread.getLooper().quit();
    }

    private BroadcastReceiver itemAddedReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and nulled on pause, so every register has exactly
        // one matching unregister.
        itemAddedReceiver = new HistoryAddedReceiver(this);
        IntentFilter firstFilter = new IntentFilter();
        firstFilter.addAction("com.lanmelia.android.linkdrawer.HOSTORY_ITEM_ADDED");
        registerReceiver(itemAddedReceiver, firstFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(itemAddedReceiver);
        itemAddedReceiver = null;
        super.onPause();
    }

    static final OnDismissCallback emptyStateHandler = new EmptyCallback();
}
