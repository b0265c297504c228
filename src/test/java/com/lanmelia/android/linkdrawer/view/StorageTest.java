/*
 * Checks what the app records when links are opened under Robolectric: the history entry and
 * broadcast for a loaded page, the time statistics on the home page, the saved recovery links and
 * how many are restored, and favicon fetching and caching per origin. Links point at loopback
 * origins, either a port with no listener or a local HttpServer, so requests stay on this machine.
 * After each step settle drains three things in turn: the browser's background thread, the favicon
 * executor and the main looper. Only then do the assertions read results.
 */
package com.lanmelia.android.linkdrawer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.AppDriver;
import com.lanmelia.android.linkdrawer.BrowserActivity;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.model.HistoryItem;
import com.lanmelia.android.linkdrawer.service.ViewService;
import com.lanmelia.android.linkdrawer.storage.AppInitializer;
import com.lanmelia.android.linkdrawer.storage.SettingsStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    final AppDriver driver = new AppDriver();
    /**
     * Cache subdirectory the favicon tests count files in; one file per cached origin icon is
     * expected.
     */
    final File favicons = new File(driver.app.getCacheDir(), "favicons");

    /** An origin on this machine where nothing listens, so no request leaves it. */
    public static String deadOrigin() {
        // Port 0 binds any free port; the socket closes at the end of the try, so nothing listens
        // on it once the origin is returned.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (Exception e) {
            // Any bind failure becomes an AssertionError so the calling test fails.
            throw new AssertionError(e);
        }
    }

    static BrowserView browser() {
        return LinkDrawerApplication.getBrowserView(false);
    }

    static TabWebView web(int i) {
        // Index follows getAllWebViews order, which matches the order links were opened in these
        // tests.
        return browser().getAllWebViews().get(i);
    }

    /** Waits for the browser's background thread and the favicon executor, then the main looper. */
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The latch is queued behind earlier background work and must count down within 10
        // seconds.
        browser().backgroundThread.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // An empty task is submitted to the favicon executor and awaited with a 10-second bound.
        // The main looper is idled last so callbacks posted back by either thread run before the
        // test reads results.
        AppInitializer.getInstance().executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap icon() {
        // A 3 by 2 red bitmap; pixel (2, 1) is its bottom-right corner, which the favicon tests
        // sample.
        Bitmap icon = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        return icon;
    }

    @Test
    public void loadedPageIsRecordedOnceAndBroadcast() throws Exception {
        String url = deadOrigin() + "/page";
        driver.tapLink(url);
        // Completion is reported twice, yet history must hold one entry and exactly one broadcast
        // must be sent.
        for (int i = 0; i < 2; i++) {
            shadowOf(web(0)).getWebChromeClient().onProgressChanged(web(0), 100);
            settle();
        }
        List<HistoryItem> items = browser().linkStore.historyDatabase.loadPage(0, 10);
        assertEquals(1, items.size());
        assertEquals(url, items.get(0).url);
        assertEquals(web(0).getTitle(), items.get(0).title);
        // The stored date must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - items.get(0).date.getTime()) < 60000);
        int sent = 0;
        for (Intent intent : shadowOf(driver.app).getBroadcastIntents())
            if ("com.lanmelia.android.linkdrawer.HOSTORY_ITEM_ADDED".equals(intent.getAction()))
                sent++;
        assertEquals(1, sent);
    }

    String[] shownStatistics(BrowserActivity activity) throws Exception {
        activity.findViewById(R.id.statistics_container).performClick();
        // settle lets the statistics loaded after the click reach the four text views.
        settle();
        String[] shown = new String[4];
        // Value and unit for the per-link average, then value and unit for the total.
        int[] ids = { R.id.time_saved_per_link, R.id.time_saved_per_link_unit, R.id.time_saved_in_total,
                R.id.time_saved_in_total_unit };
        for (int i = 0; i < 4; i++)
            shown[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        return shown;
    }

    @Test
    public void reportedTimesAddUpAndHomePageShowsAverageAndTotal() throws Exception {
        ActivityController<BrowserActivity> browserScreen = driver.startBrowser();
        String seconds = driver.app.getString(R.string.home_seconds);
        // With nothing opened yet both figures read 0.0 seconds.
        assertEquals(Arrays.asList("0.0", seconds, "0.0", seconds),
                Arrays.asList(shownStatistics(browserScreen.get())));

        String origin = deadOrigin();
        driver.tapLink(origin + "/a");
        driver.tapLink(origin + "/b");
        // Sessions of 90 s and 30 s total 120000 ms over 2 links. That shows as an average of
        // 60000 ms, 1.0 minutes, and a total of 2.0 minutes.
        web(0).timer.activeTime = 90000;
        web(1).timer.activeTime = 30000;
        // Opening the browser again ends both sessions and reports them.
        browserScreen.pause().stop().restart().resume();
        driver.runServices();
        settle();
        SettingsStore settings = browser().linkStore.settingsStore;
        assertEquals(120000L, settings.getValue("total_link_load_time", null));
        assertEquals(2, settings.getValue("total_link_count", null));
        String minutes = driver.app.getString(R.string.home_minutes);
        assertEquals(Arrays.asList("1.0", minutes, "2.0", minutes),
                Arrays.asList(shownStatistics(browserScreen.get())));
    }

    @Test
    public void tabChangesSaveLinksReleaseClearsThemAndRestoreKeepsTheNewest() throws Exception {
        String origin = deadOrigin();
        driver.tapLink(origin + "/1");
        driver.tapLink(origin + "/2");
        settle();
        SettingsStore settings = browser().linkStore.settingsStore;
        // Each tab change saves the open links in opening order under links_recovery.
        assertEquals(Arrays.asList(origin + "/1", origin + "/2"), settings.getValue("links_recovery", null));

        // The notification's action releases everything; the stored null reads as the default.
        driver.app.startService(new Intent(driver.app, ViewService.class).putExtra("ACTION", 2));
        driver.runServices();
        List<String> none = new ArrayList<String>();
        assertSame(none, settings.getValue("links_recovery", none));

        List<String> saved = new ArrayList<String>();
        for (int i = 0; i < 20; i++)
            saved.add(origin + "/saved" + i);
        // Twenty recovery links are set on a browser created by this call, then one new link is
        // tapped.
        LinkDrawerApplication.getBrowserView(true).setRecoveryLinks(saved);
        driver.tapLink(origin + "/new");
        int limit = LinkDrawerApplication.getDefaultMemoryThreshold();
        assertEquals(limit, browser().getWebViewCount());
        // Of 21 links only the newest limit are kept. With a limit of 10 the first kept is
        // saved11, since 21 - 10 = 11, and /new is last.
        assertEquals(origin + "/saved" + (21 - limit), web(0).getCurrentUrl());
        assertEquals(origin + "/new", web(limit - 1).getCurrentUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faviconIsFetchedOnceCachedAndShownForEveryViewOfTheOrigin() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon().compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        // The handler waits until both links are tapped before answering, so the second view asks
        // for the icon while the first fetch is still open.
        CountDownLatch bothWaiting = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/favicon.ico", exchange -> {
            requests.incrementAndGet();
            try {
                bothWaiting.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Answers with the PNG bytes of the 3 by 2 red icon.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String origin = "http://127.0.0.1:" + server.getAddress().getPort();
            driver.tapLink(origin + "/a");
            driver.tapLink(origin + "/b");
            bothWaiting.countDown();
            settle();
        } finally {
            // Stopped in finally so the server does not outlive a failed step.
            server.stop(0);
        }
        // One request and one cached file serve both views of the origin.
        assertEquals(1, requests.get());
        assertEquals(1, favicons.list().length);
        for (int i = 0; i < 2; i++) {
            assertEquals(Color.RED, web(i).getDrawerFavicon().getPixel(2, 1));
            // The tab list row shows the very bitmap object the view holds, and the drawer shows
            // tab 1's.
            ImageView row = (ImageView) browser().tabManager.getView(i, null, null).findViewById(R.id.tab_favicon);
            assertSame(web(i).getDrawerFavicon(), ((BitmapDrawable) row.getDrawable()).getBitmap());
        }
        DrawerFavicon drawer = (DrawerFavicon) LinkDrawerApplication.getDrawerView().findViewById(R.id.drawer_favicon);
        assertSame(web(1).getDrawerFavicon(), drawer.getFaviconBitmap());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageIconIsCachedWhenTheFaviconHostIsUnreachable() throws Exception {
        String origin = deadOrigin();
        driver.tapLink(origin + "/a");
        // Before any fetch the view holds a placeholder, which an unreachable origin leaves in
        // place with nothing written to the cache.
        Bitmap placeholder = web(0).getDrawerFavicon();
        settle();
        assertSame(placeholder, web(0).getDrawerFavicon());
        assertFalse(favicons.exists() && favicons.list().length > 0);

        Bitmap pageIcon = icon();
        // The page's own icon replaces the placeholder and is cached as the origin's single file.
        shadowOf(web(0)).getWebChromeClient().onReceivedIcon(web(0), pageIcon);
        settle();
        assertSame(pageIcon, web(0).getDrawerFavicon());
        assertEquals(1, favicons.list().length);

        // Another view of that origin gets the page's icon from the cache.
        driver.tapLink(origin + "/b");
        settle();
        // The second view of the origin gets the red icon without the page reporting one.
        assertEquals(Color.RED, web(1).getDrawerFavicon().getPixel(2, 1));
    }
}
