/*
 * Drives the app through AppDriver under Robolectric to check four things: how links tapped in
 * other apps become browser tabs, how the floating drawer window appears, moves, docks and closes,
 * how the link-limit alert behaves, and how ViewService restarts. Tests read on-screen state from
 * the shadow window manager's list of added views. They advance animations and delayed posts by
 * idling the main looper, and they feed touches and page progress straight to the views.
 * PageWebView is installed as the WebView shadow, so the progress a test stores is also what
 * getProgress returns. JUnit builds a new instance per test, so each test gets its own AppDriver.
 */
package com.lanmelia.android.linkdrawer.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.AppDriver;
import com.lanmelia.android.linkdrawer.BrowserActivity;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.service.ViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Links from other apps, the floating drawer, the link-limit alert and ViewService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PageWebView.class)
public class LinkDrawerServiceTest {
    /**
     * Two links on different hosts and schemes so tabs can be told apart; A plus a counter or
     * suffix gives further distinct links.
     */
    private static final String A = "https://example.com/a", B = "http://example.org/b";
    /**
     * The application is taken from the driver in a field initializer, so it is ready before any
     * test body or helper runs.
     */
    private final AppDriver d = new AppDriver();
    private final Application app = d.app;
    /**
     * Set only on ACTION_DOWN and reused by the MOVE and UP events after it, so every event of one
     * gesture carries the same down time.
     */
    private long downTime;

    /**
     * Views currently added to the app's window manager, read through Robolectric's shadow;
     * attached means on screen for these tests.
     */
    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(LinkDrawerApplication.getWindowManager())).getViews();
    }

    /**
     * The drawer counts as shown only when both its own window and its backgroundView window are
     * attached.
     */
    private static boolean shown(DrawerView drawer) {
        return windows().contains(drawer) && windows().contains(drawer.backgroundView);
    }

    /**
     * Runs every main-looper task due within ms, which lets slide and fade animations and delayed
     * posts complete.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Called with false throughout. The tests expect null from it once everything has been
     * released.
     */
    private static BrowserView browser() {
        return LinkDrawerApplication.getBrowserView(false);
    }

    /**
     * Index follows the tab manager's tab order, which is the order the links were opened.
     */
    private static TabWebView web(int tab) {
        return browser().tabManager.tabs.get(tab).webView;
    }

    /**
     * The drawer's x as the window manager holds it, which is what the dock and drag tests
     * compare.
     */
    private static int windowX(View v) {
        return ((WindowManager.LayoutParams) v.getLayoutParams()).x;
    }

    /** A finger at screen point (x, y), given to the drawer relative to its window. */
    private void touch(DrawerView drawer, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // The event is built at screen coordinates, then shifted by the drawer's top-left and the
        // status bar height so the drawer sees window-relative ones. With topLeft (10, 40) and a
        // status bar of 20, screen point (100, 150) arrives as (90, 90).
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        e.offsetLocation(-drawer.topLeftX, -drawer.topLeftY - LinkDrawerApplication.getStatusBarHeight());
        drawer.dispatchTouchEvent(e);
    }

    private void touchCentre(DrawerView drawer, int action) {
        // Adds the status bar height back because touch subtracts it, so the drawer always
        // receives (34, 34) whatever its position.
        touch(drawer, action, drawer.topLeftX + 34, drawer.topLeftY + 34 + LinkDrawerApplication.getStatusBarHeight());
    }

    /** The page reports its progress to the app's own chrome client. */
    private static void progress(TabWebView webView, int progress) {
        // The value is stored on the shadow before the callback, so any getProgress call the app
        // makes from inside onProgressChanged agrees with the reported value.
        PageWebView shadow = Shadow.extract(webView);
        shadow.progress = progress;
        shadow.getWebChromeClient().onProgressChanged(webView, progress);
    }

    private static float closeTargetAlpha(DrawerView drawer) {
        // Alpha of the background view's window params; the drag test follows it from 0 to 1 to
        // see the close target fade in.
        return ((WindowManager.LayoutParams) drawer.backgroundView.getLayoutParams()).alpha;
    }

    private AlertView alert() {
        // First AlertView among the attached windows, or null when no alert is on screen.
        for (View v : windows()) if (v instanceof AlertView) return (AlertView) v;
        return null;
    }

    private int dialogReceivers() {
        // The alert registers a receiver for this broadcast while shown, so the count is 1 with
        // the alert up and 0 after any way of closing it.
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).size();
    }

    /** Taps the foreground notification: its PendingIntent starts the service. */
    private void tapNotification() {
        Notification n = shadowOf(d.service.get()).getLastForegroundNotification();
        // The content PendingIntent's saved intent is sent straight to startService; runServices
        // then delivers it to the service.
        app.startService(shadowOf(n.contentIntent).getSavedIntent());
        d.runServices();
    }

    @Test
    public void tappedLinksOpenTabsInTheBrowserAndShowTheDrawer() {
        d.startBrowser().pause().stop(); // leaves its home tab, which the first link reuses
        d.tapLink(A);
        assertEquals(1, browser().tabManager.getCount());
        assertEquals(A, ((ShadowWebView) Shadow.extract(web(0))).getLastLoadedUrl());
        // A foreground notification titled with the app name shows the service went foreground for
        // the tapped link.
        assertEquals(app.getString(R.string.app_name), shadowOf(d.service.get()).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        assertTrue(shown(drawer));
        idle(400); // the drawer slides in from the edge
        // After the slide-in the window rests at x = 320 - 68 + 15 = 267.
        assertEquals(320 - 68 + 15, windowX(drawer));

        d.tapLink(B);
        assertEquals(2, browser().tabManager.getCount());
        assertEquals(B, browser().tabManager.tabs.get(1).url);
        // The count label follows the tab count, and the progress ring's container is visible
        // while the new tab loads.
        assertEquals("2", ((TextView) drawer.findViewById(R.id.drawer_count)).getText().toString());
        assertEquals(View.VISIBLE, drawer.progressContainer.getVisibility());
    }

    @Test
    public void youtubeVideoGoesToTheYoutubeAppOnlyWhenOneResolves() {
        String video = "https://www.youtube.com/watch?v=abc";
        d.tapLink(video);
        // With nothing on the device resolving the YouTube app intent, the video opens as an
        // ordinary tab.
        assertEquals(1, browser().tabManager.getCount());

        Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse(video)).setPackage("com.google.android.youtube");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.youtube";
        info.activityInfo.name = "WatchActivity";
        // Registers an activity for the package-restricted intent, so resolving it now succeeds.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(youtube, info);
        // Drops activities started earlier so getNextStartedActivity returns the hand-off made by
        // the next tap.
        shadowOf(app).clearNextStartedActivities();
        d.tapLink(video);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.youtube", started.getPackage());
        assertEquals(video, started.getDataString());
        // Still one tab: the video went to the other app instead of the browser.
        assertEquals(1, browser().tabManager.getCount());

        d.tapLink("https://www.youtube.com/results?q=abc");
        // A YouTube search link is not a watch page, so it opens a tab even with the app present.
        assertEquals(2, browser().tabManager.getCount());
    }

    @Test
    public void linksPastTheLimitShowTheAlertUntilDismissed() {
        for (int i = 0; i < 16; i++) d.tapLink(A + i);
        d.tapLink(B);
        // The first 16 links fill the limit; the 17th is refused and only raises the alert naming
        // 16.
        assertEquals(16, browser().getWebViewCount());
        AlertView alert = alert();
        assertEquals(app.getString(R.string.alert_link_threshold_reached, 16),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
        assertEquals(1, dialogReceivers());
        alert.findViewById(R.id.alert_ok_button).performClick();
        assertNull(alert());
        assertEquals(0, dialogReceivers());
        // Once dismissed, a second dismiss returns false.
        assertFalse(alert.dismiss());

        d.startBrowser();
        browser().adView.performClick(); // lets one link past the limit
        d.tapLink(B);
        // The ad click allows exactly one extra link: 17 views and no alert, while the next link
        // is refused again.
        assertEquals(17, browser().getWebViewCount());
        assertNull(alert());
        d.tapLink(B);
        assertEquals(17, browser().getWebViewCount());
        // The back key on the alert closes it as the OK button does.
        alert().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(alert());

        d.tapLink(B);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The system-dialogs broadcast also closes the alert; idle(0) delivers it, and its
        // receiver is unregistered too.
        idle(0);
        assertNull(alert());
        assertEquals(0, dialogReceivers());
    }

    @Test
    public void drawerShowsLoadingProgressFaviconCountAndRing() {
        d.tapLink(A);
        d.tapLink(B);
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Tab 1, the newest link, is half loaded and reports a red icon; the drawer shows that
        // tab's favicon.
        progress(web(1), 50);
        ((PageWebView) Shadow.extract(web(1))).getWebChromeClient().onReceivedIcon(web(1), red);
        DrawerFavicon favicon = (DrawerFavicon) drawer.findViewById(R.id.drawer_favicon);
        assertSame(red, favicon.getFaviconBitmap());
        Bitmap drawn = Bitmap.createBitmap(favicon.getWidth(), favicon.getHeight(), Bitmap.Config.ARGB_8888);
        favicon.draw(new Canvas(drawn));
        // At progress 50 a pixel a quarter across is fully opaque, while one near the right edge
        // is drawn at alpha 0x30, within 2.
        assertEquals(0xFF, Color.alpha(drawn.getPixel(favicon.getWidth() / 4, 5)));
        assertEquals(0x30, Color.alpha(drawn.getPixel(favicon.getWidth() - 2, 5)), 2);
        // Doubling the laid-out size and redrawing finds the same dimmed alpha at the new
        // bottom-right corner, so the drawing follows the view's size.
        favicon.layout(0, 0, favicon.getWidth() * 2, favicon.getHeight() * 2);
        drawn = Bitmap.createBitmap(favicon.getWidth(), favicon.getHeight(), Bitmap.Config.ARGB_8888);
        favicon.draw(new Canvas(drawn));
        assertEquals(0x30, Color.alpha(drawn.getPixel(favicon.getWidth() - 2, favicon.getHeight() - 2)), 2);

        progress(web(0), 100);
        // Tab 0 done and tab 1 still loading gives one pending and one finished count on the ring.
        assertEquals(1, drawer.progressView.getPendingCount());
        assertEquals(1, drawer.progressView.getFinishedCount());
        progress(web(1), 100);
        assertEquals(2, drawer.progressView.getFinishedCount());
        assertEquals("2", ((TextView) drawer.findViewById(R.id.drawer_count)).getText().toString());
        drawn.eraseColor(0);
        favicon.draw(new Canvas(drawn));
        // With both tabs done the right edge is drawn fully opaque again.
        assertEquals(0xFF, Color.alpha(drawn.getPixel(favicon.getWidth() - 2, 5)));
    }

    @Test
    public void dragMovesTheDrawerAndDocksItToTheNearerSide() {
        d.tapLink(A);
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        touchCentre(drawer, MotionEvent.ACTION_DOWN);
        touch(drawer, MotionEvent.ACTION_MOVE, 100, 150);
        // The grab point's 34-pixel offset is kept while dragging, so a finger at x = 100 puts the
        // window at 100 - 34 = 66.
        assertEquals(100 - 34, windowX(drawer));
        assertEquals(View.VISIBLE, drawer.backgroundView.getVisibility());
        // The close target appears at alpha 0 and has faded to 1 within 400 ms.
        assertEquals(0f, closeTargetAlpha(drawer), 0.01f);
        idle(400);
        assertEquals(1f, closeTargetAlpha(drawer), 0.01f);
        touch(drawer, MotionEvent.ACTION_UP, 100, 150);
        idle(400);
        // Released at x = 100, the drawer docks on the left at -15, and its background window is
        // hidden.
        assertEquals(-15, windowX(drawer));
        assertEquals(View.GONE, drawer.backgroundView.getVisibility());
        // The docked x and side are saved in the LAST_LOCATION preferences, which a later drawer
        // reads.
        SharedPreferences saved = app.getSharedPreferences("LAST_LOCATION", 0);
        assertEquals(-15, saved.getInt("LAST_LOCATION_X", 0));
        assertTrue(saved.getBoolean("LAST_LOCATION_AT_LEFT", false));

        // The notification releases everything, so the next link builds a new drawer; it must come
        // back at the saved x and at the old y.
        int y = drawer.topLeftY;
        tapNotification();
        d.tapLink(B);
        DrawerView next = LinkDrawerApplication.getDrawerView();
        assertNotSame(drawer, next);
        idle(400);
        assertEquals(-15, windowX(next));
        assertEquals(y, ((WindowManager.LayoutParams) next.getLayoutParams()).y);
    }

    @Test
    public void tapOnTheDrawerOpensTheBrowserWhichHidesTheDrawer() {
        d.tapLink(A);
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        touchCentre(drawer, MotionEvent.ACTION_DOWN);
        touchCentre(drawer, MotionEvent.ACTION_UP);
        idle(400); // past the double-tap timeout, so the tap is confirmed
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        // Building the activity from the intent the tap started stands for the system opening it.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        d.runServices();
        idle(400);
        assertFalse(windows().contains(drawer));
        // Once the browser shows, the service leaves the foreground and the browser view sits in
        // the activity's container on the tapped link.
        assertTrue(shadowOf(d.service.get()).isForegroundStopped());
        assertSame(browser(), activity.findViewById(R.id.web_view_shower).getParent());
        assertEquals(A, browser().tabManager.getSelectedTab().url);
    }

    @Test
    public void droppingTheDrawerOnTheCloseTargetReleasesEverything() {
        d.tapLink(A);
        ActivityController<BrowserActivity> activity = d.startBrowser();
        TabWebView webView = web(0);
        activity.pause().stop();
        d.runServices();
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        assertTrue(shown(drawer));
        touchCentre(drawer, MotionEvent.ACTION_DOWN);
        touch(drawer, MotionEvent.ACTION_MOVE, 100, 150);
        int sb = LinkDrawerApplication.getStatusBarHeight();
        // Moving the centre onto the dock position drops the drawer on the close target; the first
        // move is needed to start the drag.
        touch(drawer, MotionEvent.ACTION_MOVE, drawer.dock.position.x + 34, drawer.dock.position.y + 34 + sb);
        touch(drawer, MotionEvent.ACTION_UP, drawer.dock.position.x + 34, drawer.dock.position.y + 34 + sb);
        idle(400);
        d.runServices();
        // The tab's WebView, taken before release, is destroyed, and the browser activity is
        // finished too.
        assertTrue(((ShadowWebView) Shadow.extract(webView)).wasDestroyCalled());
        assertNull(browser());
        assertTrue(activity.get().isFinishing());
        assertFalse(windows().contains(drawer));
        assertFalse(windows().contains(drawer.backgroundView));
        assertNull(d.service);
    }

    @Test
    public void leavingOrMinimizingTheBrowserBringsTheDrawerBack() {
        d.startBrowser().pause().stop();
        d.runServices();
        // Closing the browser with no links opened leaves the drawer hidden.
        assertFalse(shown(LinkDrawerApplication.getDrawerView()));

        d.tapLink(A);
        ActivityController<BrowserActivity> activity = d.startBrowser();
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        idle(400);
        assertFalse(windows().contains(drawer));
        // Minimize finishes the activity and brings the drawer back in the same window.
        activity.get().findViewById(R.id.menu_item_minimize).performClick();
        d.runServices();
        assertTrue(shown(drawer));
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
        d.runServices();

        // Reopening hides the drawer again; stopping the activity shows it and restores the
        // foreground notification.
        activity = d.startBrowser();
        idle(400);
        assertFalse(windows().contains(drawer));
        activity.pause().stop();
        d.runServices();
        assertTrue(shown(drawer));
        assertNotNull(shadowOf(d.service.get()).getLastForegroundNotification());

        // A tap on the notification releases everything: drawer gone, browser null and service
        // null.
        tapNotification();
        assertFalse(windows().contains(drawer));
        assertNull(browser());
        assertNull(d.service);
    }

    @Test
    public void serviceRestartedWithoutIntentRestoresSavedLinksOrStops() throws Exception {
        ViewService service = Robolectric.buildService(ViewService.class).create().get();
        // A restart with a null intent and nothing saved makes the service stop itself with no
        // tabs.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(browser().tabManager.isEmpty());

        d.tapLink(A);
        d.tapLink(B);
        d.tapLink(A + "c");
        final CountDownLatch saved = new CountDownLatch(1);
        // The latch is posted behind work the three taps queued on the background thread, so when
        // it counts down that work has run.
        browser().backgroundThread.post(new Runnable() {
            public void run() {
                saved.countDown();
            }
        });
        assertTrue(saved.await(10, TimeUnit.SECONDS));

        // The system kills the process; the new one starts with the default limit off and 2 links.
        d.service.destroy();
        new AppDriver();
        // The restarted app reads a custom limit of 2 with the default limit turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_default_web_view_threshold_key), false)
                .putString(app.getString(R.string.pref_custom_web_view_threshold_key), "2").commit();
        // onCreate runs again so the application picks up the new preferences before the service
        // starts.
        app.onCreate();
        service = Robolectric.buildService(ViewService.class).create().get();
        service.onStartCommand(null, 0, 1);
        idle(400);
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Of the three saved links only the newest two come back, B then A + "c", and the drawer
        // and notification return with them.
        assertEquals(2, browser().tabManager.getCount());
        assertEquals(B, browser().tabManager.tabs.get(0).url);
        assertEquals(A + "c", browser().tabManager.tabs.get(1).url);
        assertTrue(shown(LinkDrawerApplication.getDrawerView()));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
