/*
 * Tests the browser screen through the activity and the BrowserView the application holds, under
 * the PageWebView shadow so a test can set the progress and title a page reports. open taps links
 * before the activity starts, so each link becomes a tab. The helpers then click views and menu
 * items, press BACK, drag rows of the tabs list and feed page events through the app's chrome
 * client. Most helpers end in idle, which moves the main looper 300 ms ahead so short delays
 * complete. background waits for the browser's background thread; tests call it before reading
 * time-saved figures or history ids.
 */
package com.lanmelia.android.linkdrawer.view;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.AppDriver;
import com.lanmelia.android.linkdrawer.BrowserActivity;
import com.lanmelia.android.linkdrawer.HistoryActivity;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The browser screen: tabs, address bar, reload, BACK, toolbar and ads, menu, home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class BrowserScreenTest {
    final AppDriver driver = new AppDriver();
    ActivityController<BrowserActivity> controller;
    BrowserActivity activity;
    /**
     * The application's BrowserView; open fetches it again after each start.
     */
    BrowserView bv;

    void open(String... links) {
        for (String link : links)
            driver.tapLink(link);
        controller = driver.startBrowser();
        activity = controller.get();
        bv = LinkDrawerApplication.getBrowserView(false);
        idle();
    }

    static void idle() {
        // idleFor moves the main looper's clock 300 ms ahead and runs every task that falls due in
        // that window, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    Tab tab(int i) {
        return bv.tabManager.tabs.get(i);
    }

    /** The page reports progress (its title read back) through the app's chrome client, as WebView does. */
    static void load(TabWebView web, int progress, String title) {
        // Shadow.extract returns the PageWebView shadow from @Config; its progress and title are
        // what the page reports.
        PageWebView page = Shadow.extract(web);
        page.progress = progress;
        page.title = title;
        shadowOf(web).getWebChromeClient().onProgressChanged(web, progress);
        idle();
    }

    void click(int id) {
        bv.findViewById(id).performClick();
        idle();
    }

    void menu(int id) {
        // Looping over a copy of menuItems means an item whose click changes the list cannot break
        // the loop. Items are clicked without opening the menu.
        for (Object item : bv.menuItems.toArray())
            if (((View) item).getId() == id)
                ((View) item).performClick();
        idle();
    }

    void back() {
        // The key goes straight to the activity's onKeyDown, not through the view tree.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down on the row and lifted dx further right. */
    static void drag(ListView list, int row, float dx) {
        View v = list.getChildAt(row);
        // Touches the row at its vertical middle, in the list's coordinates.
        float y = v.getTop() + v.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        // The finger moves in four equal steps. With dx 250 it passes x 72.5, 135, 197.5 and 260,
        // then lifts at 260; dx 0 is a plain tap at x 10.
        for (int i = 1; i <= 4; i++)
            touch(list, MotionEvent.ACTION_MOVE, 10 + dx * i / 4, y);
        touch(list, MotionEvent.ACTION_UP, 10 + dx, y);
        idle();
    }

    /** Waits until the browser's background thread has run what was posted to it, then idles. */
    void background() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // The countdown is queued behind work posted earlier, so once it runs, that work has run.
        // idle then delivers anything posted back to the main thread.
        bv.backgroundThread.post(latch::countDown);
        assertTrue(latch.await(5, SECONDS));
        idle();
    }

    int nextServiceAction() {
        // Peeks at the next started service without removing it and reads its ACTION extra, or 0
        // if the extra is absent.
        return shadowOf(driver.app).peekNextStartedService().getIntExtra("ACTION", 0);
    }

    @Test
    public void tabsPopupListsSelectsClosesAndAddsTabs() {
        open("http://a.example/", "http://b.example/");
        // Only the first tab loads, giving it a title, full progress and a favicon; the second
        // stays at progress 0.
        load(tab(0).webView, 100, "A");
        assertEquals("2", text(bv, R.id.tabs_button_text));
        click(R.id.tabs_button);
        assertEquals(View.VISIBLE, bv.tabsPopup.getVisibility());
        ListView list = bv.findViewById(R.id.tabs_list);
        assertEquals(2, list.getChildCount());
        TabProgressContainer row0 = (TabProgressContainer) list.getChildAt(0), row1 = (TabProgressContainer) list.getChildAt(1);
        assertEquals("A", text(row0, R.id.tab_title));
        assertEquals("http://a.example/", text(row0, R.id.tab_url));
        // The unloaded row shows its URL in tab_text instead of a title and URL.
        assertEquals("http://b.example/", text(row1, R.id.tab_text));
        assertSame(tab(0).webView.favicon, ((BitmapDrawable) ((ImageView) row0.findViewById(R.id.tab_favicon)).getDrawable()).getBitmap());
        assertEquals(100, row0.getProgress());
        assertEquals(0, row1.getProgress());
        assertTrue(row0.getBorderWeight() > 0);
        assertEquals(0, row1.getBorderWeight());

        // A drag of 0 is a tap: it selects that row's tab, shows its web view and hides the popup.
        drag(list, 1, 0);
        assertSame(tab(1), bv.tabManager.getSelectedTab());
        assertSame(tab(1).webView, bv.webViewShower.getChildAt(0));
        assertEquals(View.INVISIBLE, bv.tabsPopup.getVisibility());

        click(R.id.tabs_button);
        // A 250-pixel swipe to the right removes the first tab.
        drag(list, 0, 250);
        assertEquals(1, bv.tabManager.getCount());
        assertEquals("http://b.example/", tab(0).url);
        // Closing the only tab keeps it selected but drops its web view, so the count stays at 1.
        list.getChildAt(0).findViewById(R.id.tab_close_button).performClick();
        idle();
        assertEquals(1, bv.tabManager.getCount());
        assertNull(tab(0).webView);
        assertSame(tab(0), bv.tabManager.getSelectedTab());

        // A new tab is selected at once and has no web view until something loads in it.
        click(R.id.new_tab_button);
        assertEquals(2, bv.tabManager.getCount());
        assertSame(tab(1), bv.tabManager.getSelectedTab());
        assertNull(tab(1).webView);
        assertEquals("2", text(bv, R.id.tabs_button_text));
    }

    @Test
    public void tabRemovalKeepsTheRightSelection() {
        open("http://a.example/", "http://b.example/", "http://c.example/", "http://d.example/");
        TabAdapter tabs = bv.tabManager;
        Tab b = tab(1), c = tab(2), d = tab(3);
        // Removing a tab before the selected one keeps the selection. Removing the selected tab
        // selects the next one, or the previous one if it was last, and webViewShower follows.
        tabs.selectTab(c);
        tabs.removeTab(tab(0));
        assertSame(c, tabs.getSelectedTab());
        tabs.removeTab(c);
        assertSame(d, tabs.getSelectedTab());
        assertSame(d.webView, bv.webViewShower.getChildAt(0));
        tabs.removeTab(d);
        assertSame(b, tabs.getSelectedTab());
        assertSame(b.webView, bv.webViewShower.getChildAt(0));
    }

    @Test
    public void addressBarEditsAndLoadsTheTypedText() {
        open();
        // Tapping the read-only address opens edit mode with focus and the soft keyboard; the stop
        // button then clears the typed text.
        click(R.id.readonly_address_text);
        assertEquals(View.VISIBLE, bv.findViewById(R.id.editable_address_text_container).getVisibility());
        assertEquals(View.VISIBLE, bv.findViewById(R.id.stop_button).getVisibility());
        assertTrue(bv.editableAddressText.hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        bv.editableAddressText.setText("abc");
        click(R.id.stop_button);
        assertEquals("", bv.editableAddressText.getText().toString());

        bv.editableAddressText.setText("example.com/x");
        bv.editableAddressText.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("http://example.com/x", shadowOf(tab(0).webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, bv.readonlyAddressContainer.getVisibility());
        assertEquals("http://example.com/x", text(bv, R.id.readonly_address_text));

        click(R.id.readonly_address_text);
        // Edit mode starts from the current URL.
        assertEquals("http://example.com/x", bv.editableAddressText.getText().toString());
        bv.editableAddressText.setText("hello world");
        // An ENTER key-up acts like GO. Text with a space goes to the search URL, with the space
        // turned into +.
        bv.editableAddressText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("http://www.google.com/#q=hello+world", shadowOf(tab(0).webView).getLastLoadedUrl());
    }

    @Test
    public void typedUrlKeepsItsSchemeAndBlankLoadsNothing() {
        open();
        click(R.id.readonly_address_text);
        bv.editableAddressText.setText("   ");
        bv.editableAddressText.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Blank input loads nothing, so the home tab still has no web view.
        assertNull(tab(0).webView);
        bv.editableAddressText.setText("https://example.com/a b");
        bv.editableAddressText.onEditorAction(EditorInfo.IME_ACTION_GO);
        // A typed scheme is kept, and the text loads exactly as typed, space included.
        assertEquals("https://example.com/a b", shadowOf(tab(0).webView).getLastLoadedUrl());
    }

    @Test
    public void focusLossBackOrHomeTouchLeaveEditMode() {
        open();
        click(R.id.readonly_address_text);
        // Losing focus, a pre-IME BACK and a touch on the home page each return to the read-only
        // bar.
        bv.editableAddressText.clearFocus();
        idle();
        assertEquals(View.VISIBLE, bv.readonlyAddressContainer.getVisibility());
        click(R.id.readonly_address_text);
        bv.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.VISIBLE, bv.readonlyAddressContainer.getVisibility());
        click(R.id.readonly_address_text);
        touch(bv.findViewById(R.id.home_page), MotionEvent.ACTION_DOWN, 5, 5);
        idle();
        assertEquals(View.VISIBLE, bv.readonlyAddressContainer.getVisibility());
    }

    @Test
    public void reloadReloadsAndSpinsButNotOnHomeTab() {
        open("http://a.example/");
        bv.findViewById(R.id.refresh_button).performClick();
        // The spin is checked before idle gives the animation time to run out; one reload reaches
        // the page.
        assertTrue(bv.refreshAnimator.isRunning());
        idle();
        assertEquals(1, shadowOf(tab(0).webView).getReloadInvocations());
        click(R.id.new_tab_button);
        // The home tab has no page, so reload is disabled.
        assertFalse(bv.findViewById(R.id.refresh_button).isEnabled());
    }

    @Test
    public void backClosesPopupThenGoesBackThenClosesTabThenAsksTwice() {
        open("http://a.example/", "http://b.example/");
        ShadowWebView a = shadowOf(tab(0).webView);
        a.pushEntryToHistory("http://a.example/1");
        a.pushEntryToHistory("http://a.example/2");
        click(R.id.tabs_button);
        // The first BACK only closes the popup; the page is not asked to go back.
        back();
        assertEquals(View.INVISIBLE, bv.tabsPopup.getVisibility());
        assertEquals(0, a.getGoBackInvocations());
        back();
        assertEquals(1, a.getGoBackInvocations());
        assertEquals(2, bv.tabManager.getCount());
        // The page has already taken its one step back, so this BACK closes the tab and leaves b.
        back();
        assertEquals(1, bv.tabManager.getCount());
        assertEquals("http://b.example/", tab(0).url);
        // On the last tab, BACK first shows the toast and keeps the tab; a second BACK finishes
        // the activity and clears the application's BrowserView.
        back();
        assertEquals(activity.getString(R.string.msg_back_again_to_close), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bv.tabManager.getCount());
        back();
        assertTrue(activity.isFinishing());
        assertNull(LinkDrawerApplication.getBrowserView(false));
    }

    @Test
    public void backAfterOneAndAHalfSecondsAsksAgain() {
        open();
        back();
        // back already moved the clock 300 ms, so the second BACK comes 1800 ms after the first.
        // By then bv.toast is null, and BACK asks again instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(bv.toast);
        back();
        assertNotNull(bv.toast);
        assertEquals(1, bv.tabManager.getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toolbarHidesOnScrollButStaysWhileLoading() {
        open("http://a.example/");
        View bar = bv.findViewById(R.id.action_bar);
        int h = bar.getHeight(), bottom = bv.getHeight();
        // A shown toolbar sits at the bottom, its top at the view height minus its own height.
        assertEquals(bottom - h, bar.getTop());
        load(tab(0).webView, 50, "A");
        // At progress 50, a scroll leaves the toolbar in place.
        bv.onScrollBy(h);
        idle();
        assertEquals(bottom - h, bar.getTop());
        load(tab(0).webView, 100, "A");
        // Once the page is loaded, scrolling by the toolbar height moves it fully below the view,
        // and scrolling back restores it.
        bv.onScrollBy(h);
        idle();
        assertEquals(bottom, bar.getTop());
        bv.onScrollBy(-h);
        idle();
        assertEquals(bottom - h, bar.getTop());
    }

    @Test
    public void adsShowOnThirdTabForUnpaidUserWhileToolbarHiddenAndNotAtBottom() {
        open("http://a.example/", "http://b.example/", "http://c.example/");
        View ads = bv.findViewById(R.id.ads_banner_container);
        for (int i = 0; i < 3; i++)
            load(tab(i).webView, 100, "T");
        bv.tabManager.selectTab(tab(1));
        // Scrolling on the second tab shows no ads.
        bv.onScrollBy(1000);
        assertEquals(View.GONE, ads.getVisibility());
        bv.tabManager.selectTab(tab(2));
        assertEquals(View.GONE, ads.getVisibility());
        // The banner shows only after a scroll on the third tab, and scrolling back hides it.
        bv.onScrollBy(1000);
        assertEquals(View.VISIBLE, ads.getVisibility());
        bv.onScrollBy(-1000);
        assertEquals(View.GONE, ads.getVisibility());
        bv.onScrollBy(1000);
        activity.purchased = true;
        // onBottomChanged reads purchased again: true hides the banner, false shows it.
        bv.onBottomChanged();
        assertEquals(View.GONE, ads.getVisibility());
        activity.purchased = false;
        bv.onBottomChanged();
        assertEquals(View.VISIBLE, ads.getVisibility());
        tab(2).webView.scrollTo(0, 10);
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void menuDimsWhatCannotActAndActsOnThePage() {
        open();
        click(R.id.menu_button);
        assertEquals(View.VISIBLE, bv.menuPopup.getVisibility());
        assertEquals(2, bv.menuPager.getChildCount());
        for (Object o : bv.menuItems) {
            View item = (View) o;
            int id = item.getId();
            // With no page loaded, only these four items have full alpha; the rest are dimmed to
            // 0.3.
            boolean usable = id == R.id.menu_item_history || id == R.id.menu_item_settings
                    || id == R.id.menu_item_premium || id == R.id.menu_item_shutdown;
            assertEquals(usable ? 1f : 0.3f, item.getAlpha(), 0f);
        }
        assertEquals(10, bv.menuItems.size());
        // a fling to the left brings in the second page, and the header follows
        long t = SystemClock.uptimeMillis();
        bv.menuPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        bv.menuPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 20, 0));
        // The finger travels 200 pixels to the left within 20 ms.
        bv.menuPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 20, 0));
        assertEquals(View.GONE, bv.menuPager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bv.menuPager.getChildAt(1).getVisibility());
        ViewGroup header = (ViewGroup) bv.findViewById(R.id.menu_pager_header);
        assertTrue(header.getChildAt(1).isEnabled() && !header.getChildAt(0).isEnabled());

        bv.editableAddressText.setText("a.example/");
        // Loads a page into the first tab so the page items have something to act on.
        bv.loadEnteredAddress();
        TabWebView web = tab(0).webView;
        load(web, 100, "Title A");
        ShadowWebView page = shadowOf(web);
        page.pushEntryToHistory("http://a.example/1");
        page.pushEntryToHistory("http://a.example/2");
        // With two history entries, back and forward each reach the WebView once.
        menu(R.id.menu_item_back);
        assertEquals(1, page.getGoBackInvocations());
        menu(R.id.menu_item_forward);
        assertEquals(1, page.getGoForwardInvocations());

        menu(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.title_share_chooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share subject is the page title, and the text is the tab's URL.
        assertEquals("Title A", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://a.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.menu_item_open);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://a.example/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        menu(R.id.menu_item_copy);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.example/", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.INVISIBLE, bv.menuPopup.getVisibility());
    }

    @Test
    public void menuMinimizesOpensScreensUpgradesAndShutsDown() {
        open("http://a.example/");
        menu(R.id.menu_item_history);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.menu_item_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.menu_item_premium);
        // No billing store exists in this test, so the upgrade fails.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upgrading failed"));
        menu(R.id.menu_item_minimize);
        // Minimize starts the service with ACTION 5; once services run, the activity finishes.
        assertEquals(5, nextServiceAction());
        driver.runServices();
        assertTrue(activity.isFinishing());

        open("http://b.example/");
        TabWebView web = tab(0).webView;
        menu(R.id.menu_item_shutdown);
        // Shutdown destroys the tab's web view, clears the application's BrowserView and finishes
        // the activity.
        assertTrue(shadowOf((WebView) web).wasDestroyCalled());
        assertNull(LinkDrawerApplication.getBrowserView(false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePageShowsTimeSavedAndOpensHistory() throws Exception {
        open(); // the home tab, before any load and any tap
        background();
        // With no sessions recorded, both figures read 0.0 seconds.
        assertEquals("0.0", text(bv, R.id.time_saved_per_link));
        assertEquals("seconds", text(bv, R.id.time_saved_per_link_unit));
        assertEquals("0.0", text(bv, R.id.time_saved_in_total));
        assertEquals("seconds", text(bv, R.id.time_saved_in_total_unit));
        // With the activity gone, the next tap opens its tab while no activity is running.
        controller.pause().stop().destroy();
        driver.tapLink("http://a.example/");
        bv = LinkDrawerApplication.getBrowserView(false);
        TabWebView a = tab(0).webView;
        load(a, 0, null);
        // Moving the start time back 120000 ms makes the session last 2 minutes without waiting.
        a.timer.startTime -= 120000;
        load(a, 100, "A");
        open(); // onStart ends the background session of a: 2 min
        background();
        click(R.id.new_tab_button);
        bv.editableAddressText.setText("b.example");
        bv.loadEnteredAddress();
        TabWebView b = tab(1).webView;
        load(b, 0, null);
        // Moving the start back 240000 ms makes b's session last 4 minutes.
        b.timer.startTime -= 240000;
        load(b, 100, "B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // BrowserHandler ends it: 4 min
        background();
        click(R.id.new_tab_button);
        background();
        // Sessions of 2 and 4 minutes give 6.0 minutes in total and 6 / 2 = 3.0 minutes per link.
        assertEquals("3.0", text(bv, R.id.time_saved_per_link));
        assertEquals("minutes", text(bv, R.id.time_saved_per_link_unit));
        assertEquals("6.0", text(bv, R.id.time_saved_in_total));
        assertEquals("minutes", text(bv, R.id.time_saved_in_total_unit));
        click(R.id.history_button);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopPausesAndBringsDrawerBackStartResumes() {
        open("http://a.example/");
        ShadowWebView web = shadowOf(tab(0).webView);
        // Stopping pauses the page, empties the menu pager and its items, and starts the service
        // with ACTION 4.
        controller.pause().stop();
        assertTrue(web.wasOnPauseCalled());
        assertEquals(0, bv.menuPager.getChildCount());
        assertTrue(bv.menuItems.isEmpty());
        assertEquals(4, nextServiceAction());
        driver.runServices();
        // Restarting resumes the page, rebuilds both menu pages and all ten items, and starts the
        // service with ACTION 6.
        controller.restart().resume();
        assertTrue(web.wasOnResumeCalled());
        assertEquals(2, bv.menuPager.getChildCount());
        assertEquals(10, bv.menuItems.size());
        assertEquals(6, nextServiceAction());
    }

    @Test
    public void pageDownloadGoesToDownloadManager() {
        open("http://a.example/");
        shadowOf((WebView) tab(0).webView).getDownloadListener()
                .onDownloadStart("http://a.example/f/file.zip", "agent", null, "application/zip", 10);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // The file takes the URL's last segment with an ld_ prefix and is saved under Download.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/ld_file.zip"));
        assertEquals("http://a.example/f/file.zip", shadowOf(request).getUri().toString());
    }

    @Test
    public void pageProgressTitleIconAndHistoryReachTabDrawerAndAddressBar() throws Exception {
        open("http://a.example/");
        DrawerView drawer = LinkDrawerApplication.getDrawerView();
        DrawerFavicon drawerIcon = drawer.findViewById(R.id.drawer_favicon);
        TabWebView web = tab(0).webView;
        load(web, 40, "Page A");
        assertEquals(40, tab(0).progress);
        assertEquals(40, bv.readonlyAddressContainer.getProgress());
        // The drawer icon's progress field is private, so it is read by reflection.
        assertEquals(40, (int) ReflectionHelpers.getField(drawerIcon, "progress"));
        assertEquals("Page A", text(bv, R.id.readonly_address_text));
        assertEquals("http://a.example/", tab(0).url);
        // A TabsProgressIcon with no tabs is laid out at 60 by 60 and drawn; the test only checks
        // that this does not throw.
        TabsProgressIcon bare = new TabsProgressIcon(activity);
        bare.layout(0, 0, 60, 60);
        bare.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));

        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(web).getWebChromeClient().onReceivedIcon(web, icon);
        assertSame(icon, tab(0).getFavicon());
        assertSame(icon, drawerIcon.getFaviconBitmap());
        Bitmap fetched = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A favicon fetched later replaces the chrome client's icon in both the tab and the
        // drawer.
        web.onFaviconLoaded("http://a.example", fetched);
        idle();
        assertSame(fetched, tab(0).getFavicon());
        assertSame(fetched, drawerIcon.getFaviconBitmap());

        // Waiting on the background thread before and after the full load lets the history item be
        // saved and given an id.
        background();
        load(web, 100, "Page A");
        background();
        assertTrue(tab(0).historyItem.id > 0);
        // Exactly one broadcast with an action ending in HOSTORY_ITEM_ADDED follows the one
        // completed load.
        long added = shadowOf(driver.app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().endsWith("HOSTORY_ITEM_ADDED")).count();
        assertEquals(1, added);
    }
}
