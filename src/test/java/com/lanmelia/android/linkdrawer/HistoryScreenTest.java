/*
 * Drives the history screen end to end. Rows are seeded straight into history_item, and the screen
 * is opened from the home page's History button. After each action the test waits for the loader
 * thread and the main looper, then checks adapter contents, view visibility and table row counts.
 * Each test gets a fresh AppDriver from the field initializer, and every URL is built from the
 * origin StorageTest.deadOrigin() returns.
 */
package com.lanmelia.android.linkdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanmelia.android.linkdrawer.storage.HistoryStore;
import com.lanmelia.android.linkdrawer.view.StorageTest;
import com.lanmelia.android.linkdrawer.view.TabWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
    final AppDriver driver = new AppDriver();
    final String origin = StorageTest.deadOrigin();
    HistoryActivity screen;

    /** Stores pages 1..n, page n the newest. */
    SQLiteDatabase addPages(int n) {
        SQLiteDatabase db = new HistoryStore(driver.app).getWritableDatabase();
        for (int i = 1; i <= n; i++) {
            ContentValues row = new ContentValues();
            row.put("title", "t" + i);
            row.put("url", url(i));
            // Dates grow with i: for n = 3 they are 1000, 2000 and 3000 ms, so the screen lists
            // pages 3, 2, 1.
            row.put("date", 1000L * i);
            db.insert("history_item", null, row);
        }
        // The database stays open so a test can count rows later; the caller closes it.
        return db;
    }

    String url(int i) {
        return origin + "/" + i;
    }

    /** The home page's History button, then the activity it started. */
    void open() throws Exception {
        driver.startBrowser().get().findViewById(R.id.history_button).performClick();
        // Robolectric only records started activities, so the intent is taken from the recording
        // and its target built by hand.
        Intent intent = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        settle();
    }

    /** Waits for the loader thread, then runs what it handed to the main thread. */
    void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The latch opens only once countDown has run on loaderThread, after the work posted there
        // before it.
        screen.loaderThread.post(done::countDown);
        // The 10 s bound fails the test instead of hanging if the loader never gets there.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs what the loader posted to the paused main looper, including posts delayed by up to
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void swipe(int position) throws Exception {
        ListView list = screen.listView;
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag from x = 5 through 60 to the right edge, lifted there, at the row's vertical
        // middle. All four events share downTime and eventTime t.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 60 },
                { MotionEvent.ACTION_MOVE, list.getWidth() - 5 }, { MotionEvent.ACTION_UP, list.getWidth() - 5 } })
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], y, 0));
        settle();
    }

    @Test
    public void historyButtonShowsNewestFirstAPageAtATime() throws Exception {
        addPages(25).close();
        open();
        // Of 25 rows, the first page holds 20, newest (page 25) first.
        assertEquals(20, screen.adapter.getCount());
        assertEquals(url(25), screen.adapter.getItem(0).url);
        assertEquals(View.GONE, screen.loadingIndicator.getVisibility());
        assertEquals(View.GONE, screen.emptyTips.getVisibility());

        // Selecting the last loaded row, position 19, makes the screen load the next page. The
        // idle lets layout and scroll callbacks run before settle waits for the load.
        screen.listView.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // The second page brings the remaining 5, so position 24 holds page 1, the oldest.
        assertEquals(25, screen.adapter.getCount());
        assertEquals(url(1), screen.adapter.getItem(24).url);
    }

    @Test
    public void pageRecordedWhileOpenReplacesEmptyTips() throws Exception {
        open();
        assertEquals(View.VISIBLE, screen.emptyTips.getVisibility());
        // The tapped link opens in a web view, and progress 100 finishes its page. The loop then
        // polls for up to about 5 s until the new row reaches the open screen.
        driver.tapLink(url(7));
        TabWebView web = LinkDrawerApplication.getBrowserView(false).getAllWebViews().get(0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        for (int i = 0; i < 100 && screen.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(1, screen.adapter.getCount());
        assertEquals(url(7), screen.adapter.getItem(0).url);
        assertEquals(View.GONE, screen.emptyTips.getVisibility());
    }

    @Test
    public void tapOpensItemInNewTabAndSwipeDeletesIt() throws Exception {
        SQLiteDatabase db = addPages(3);
        open();
        ListView list = screen.listView;
        // Position 1 is page 2, since the rows show 3, 2, 1. runServices hands the queued start to
        // ViewService, which opens the page.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        driver.runServices();
        List<TabWebView> webs = LinkDrawerApplication.getBrowserView(false).getAllWebViews();
        assertEquals(1, webs.size());
        assertEquals(url(2), webs.get(0).getCurrentUrl());

        // Swiping row 0 removes page 3 from both the adapter and the table.
        swipe(0);
        assertEquals(2, screen.adapter.getCount());
        assertEquals(url(2), screen.adapter.getItem(0).url);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "history_item"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "history_item", "url = ?", new String[] { url(3) }));
        db.close();
    }

    @Test
    public void swipingAGoneItemKeepsOthersAndClearEmptiesAll() throws Exception {
        SQLiteDatabase db = addPages(3);
        open();
        // Page 3's row is deleted behind the screen's back while it is still listed at position 0.
        db.delete("history_item", "url = ?", new String[] { url(3) });
        swipe(0);
        // Swiping the gone row leaves the other two rows in both the adapter and the table.
        assertEquals(2, screen.adapter.getCount());
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "history_item"));

        // Clearing runs on the loader thread, so settle comes before the checks.
        screen.findViewById(R.id.clear_history_button).performClick();
        settle();
        assertEquals(0, screen.adapter.getCount());
        assertEquals(View.VISIBLE, screen.emptyTips.getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "history_item"));
        db.close();
    }
}
