/*
 * Tests the browser's premium upgrade against an in-process billing service that Robolectric binds
 * for the billing intent. Each test instance makes its own RSA key pair and signs one purchase
 * record with it. The store returns that record and its signature, and the tests expect the
 * activity to accept it only after useTestKey gives its BillingHelper the matching public key.
 * start opens three tabs, selects the third and scrolls its page. The tests then check the
 * purchased flag, the cached preference, the ad banner and the Premium menu item with no store,
 * with a cached flag, during an async query and through the purchase flow.
 */
package com.lanmelia.android.linkdrawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.lanmelia.android.billing.BillingHelper;
import com.lanmelia.android.billing.BillingServiceConnection;
import com.lanmelia.android.billing.BillingSetupListener;
import com.lanmelia.android.linkdrawer.view.TabAdapter;
import com.lanmelia.android.linkdrawer.view.TabWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PremiumTest.LoadedWebView.class)
public class PremiumTest {
    /** Pages have finished loading, as a real WebView would report. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    /**
     * installStore registers the store under this intent and useTestKey binds with it, so both
     * need the same action and package.
     */
    static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    /**
     * The constructor signs these bytes, and the store and the purchase result return them
     * unchanged, so only the test's public key can verify the pair.
     */
    static final String DATA = "{\"productId\":\"premium_remove_ads\"}";
    private final AppDriver driver = new AppDriver();
    /**
     * Initialized from driver.app, so this field must stay declared after driver. Tests seed
     * KEY_IS_PURCHASED here and read the activity's verdict back from it.
     */
    private final SharedPreferences cache = driver.app.getSharedPreferences("PREFERENCE_NAME_PremiumActivity", 0);
    /**
     * JUnit creates a new instance for each test, so every test signs with a fresh key pair.
     */
    private final KeyPair keys;
    private final String signature;
    private final Store store = new Store();
    private ActivityController<BrowserActivity> browser;

    public PremiumTest() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(DATA.getBytes("UTF-8"));
        signature = Base64.encodeToString(signer.sign(), 0);
    }

    /** The test's own store service; it owns the product when told, signed with the test's key. */
    class Store extends IInAppBillingService.Stub {
        boolean owned;
        /**
         * Sent back as RESPONSE_CODE. With 0 the activity launches the buy intent; with 7 it logs
         * "7:Item Already Owned" and launches nothing.
         */
        int buyCode;
        /**
         * A count of 0 lets await return at once. A test that sets the count to 1 holds
         * getPurchases on the calling thread until it counts down.
         */
        CountDownLatch gate = new CountDownLatch(0);
        Thread queryThread;

        /**
         * All arguments are ignored. The PendingIntent wraps an empty Intent; the activity only
         * has to launch it, and the tests read that launch back.
         */
        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", buyCode);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(driver.app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        /**
         * The three lists run in parallel: each holds one entry (product id, signed record,
         * signature) or each is empty.
         */
        public Bundle getPurchases(int api, String pkg, String type, String token) {
            queryThread = Thread.currentThread();
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of returning an empty inventory.
                throw new AssertionError(e);
            }
            Bundle answer = new Bundle();
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list(owned ? "premium_remove_ads" : null));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(owned ? DATA : null));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list(owned ? signature : null));
            return answer;
        }

        private ArrayList<String> list(String item) {
            // putStringArrayList takes an ArrayList. A null item gives an empty list; any other
            // item gives a one-element list.
            return item == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(item));
        }
    }

    /** Installs the store service the way the store app would provide it. */
    private void installStore() {
        ComponentName name = new ComponentName("com.android.vending", "Billing");
        shadowOf(driver.app).setComponentNameAndServiceForBindServiceForIntent(BIND, name, store);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // Service lookups for BIND also resolve to the store, with the same package and class as
        // the bound component.
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(BIND, info);
    }

    /** Three tapped links, the third selected, loaded and scrolled so its page may show ads. */
    private BrowserActivity start() {
        for (int i = 1; i <= 3; i++) {
            driver.tapLink("https://example.com/" + i);
        }
        browser = driver.startBrowser();
        BrowserActivity activity = browser.get();
        TabAdapter tabs = LinkDrawerApplication.getBrowserView(false).tabManager;
        tabs.selectTab(tabs.tabs.get(2));
        TabWebView web = tabs.getSelectedWebView();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // A finger goes down at y 500 and moves to y 100, dragging the page up by 400 pixels.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the running inventory query to report back on the main thread. */
    private static void settle(BrowserActivity activity) throws InterruptedException {
        // The loop sleeps and idles at least once (i == 0) and at most 200 times 10 ms, about 2 s.
        // It stops early once asyncInProgress is false and returns without failing if the query
        // never ends.
        for (int i = 0; i < 200 && (i == 0 || activity.billingHelper.asyncInProgress); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** A helper holding the test's own key, bound to the store as the activity binds its own. */
    private void useTestKey(BrowserActivity activity) throws InterruptedException {
        // The chained assignment puts the new helper on the activity so its later calls use it;
        // getEncoded gives the key's X.509 form.
        BillingHelper helper = activity.billingHelper = new BillingHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), 0));
        helper.serviceConnection = new BillingServiceConnection(helper, new BillingSetupListener(activity));
        // Binding through the application reaches the store that installStore registered; settle
        // then waits for the inventory query that setup starts.
        driver.app.bindService(BIND, helper.serviceConnection, Context.BIND_AUTO_CREATE);
        settle(activity);
    }

    /** Opens the menu and returns its Premium item. */
    private static View premium(BrowserActivity activity) {
        // The menu items exist only once the menu has opened, so the click and idle must come
        // before the scan.
        activity.findViewById(R.id.menu_button).performClick();
        idle();
        for (Object item : LinkDrawerApplication.getBrowserView(false).menuItems) {
            if (((View) item).getId() == R.id.menu_item_premium) {
                return (View) item;
            }
        }
        throw new AssertionError("no Premium item");
    }

    private static int ads(BrowserActivity activity) {
        return activity.findViewById(R.id.ads_banner_container).getVisibility();
    }

    @Test
    public void withoutStoreUserStaysUnpaidAndUpgradeFails() {
        BrowserActivity activity = start();
        // With no store installed, setup stays undone and the first BillingManager log reports
        // response 3.
        assertFalse(activity.billingHelper.setupDone);
        assertTrue(ShadowLog.getLogsForTag("BillingManager").get(0).msg.contains("3:Billing Unavailable"));
        assertFalse(activity.purchased);
        assertEquals(View.VISIBLE, ads(activity));
        View item = premium(activity);
        // An unpaid user gets an opaque, clickable Premium item, and clicking it only shows the
        // failure toast.
        assertTrue(item.isClickable());
        assertEquals(1f, item.getAlpha(), 0);
        item.performClick();
        assertEquals("Upgrading failed. Please check Google Play.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedPurchasedFlagIsReadAtStart() {
        // No store is installed here, so only the cached flag can make the user premium.
        cache.edit().putBoolean("KEY_IS_PURCHASED", true).commit();
        start();
        browser.pause().stop().destroy(); // reopened with the toolbar scrolled away on the third tab
        // The second activity reads the flag at start, so it shows no ads and its Premium item
        // takes no clicks.
        BrowserActivity activity = driver.startBrowser().get();
        assertTrue(activity.purchased);
        assertEquals(View.GONE, ads(activity));
        assertFalse(premium(activity).isClickable());
    }

    @Test
    public void inventoryRunsOnItsThreadReportsOnMainThreadAndPlaceholderKeyRefuses() throws Exception {
        cache.edit().putBoolean("KEY_IS_PURCHASED", true).commit();
        installStore();
        store.owned = true;
        // The inventory answer is held back so the assertions below see the query still running.
        store.gate = new CountDownLatch(1);
        BrowserActivity activity = start();
        assertTrue(activity.billingHelper.setupDone);
        assertTrue(activity.billingHelper.asyncInProgress);
        try {
            // Starting a purchase while the query runs must throw IllegalStateException instead of
            // starting a second async operation.
            premium(activity).performClick();
            fail("a second async operation was started");
        } catch (IllegalStateException expected) {
        }
        store.gate.countDown();
        store.queryThread.join(2000);
        assertNotSame(Looper.getMainLooper().getThread(), store.queryThread);
        // The result has not yet reached the main thread, so the cached true still stands.
        assertTrue(activity.purchased);
        // Idling delivers the result. The activity's own key does not verify the test's signature,
        // so the owned product is rejected.
        idle();
        assertFalse(activity.billingHelper.asyncInProgress);
        assertFalse(activity.purchased);
        // Because the default is true, this passes only if false was written, not if the key was
        // merely absent.
        assertFalse(cache.getBoolean("KEY_IS_PURCHASED", true));
    }

    @Test
    public void verifiedOwnedProductMakesUserPremium() throws Exception {
        installStore();
        store.owned = true;
        BrowserActivity activity = start();
        // The activity's own key still rejects the signed record here, so ads stay visible.
        settle(activity);
        assertEquals(View.VISIBLE, ads(activity));
        // Rebinding with the matching key verifies the same record, so the user becomes premium
        // and the Premium item dims to 0.3.
        useTestKey(activity);
        assertTrue(activity.purchased);
        assertTrue(cache.getBoolean("KEY_IS_PURCHASED", false));
        assertEquals(View.GONE, ads(activity));
        View item = premium(activity);
        assertFalse(item.isClickable());
        assertEquals(0.3f, item.getAlpha(), 0.001);
    }

    @Test
    public void purchaseFlowAsksForBuyIntentAndThanksOnlyForVerifiedResult() throws Exception {
        installStore();
        BrowserActivity activity = start();
        settle(activity);
        // Response 7 must end the flow before any buy intent is launched and must clear
        // asyncInProgress.
        store.buyCode = 7;
        premium(activity).performClick();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(activity.billingHelper.asyncInProgress);
        assertTrue(ShadowLog.getLogsForTag("BillingManager").get(0).msg.contains("7:Item Already Owned"));
        store.buyCode = 0;
        // The result copies what a completed purchase returns: response 0, the signed record and
        // its signature.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", DATA)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
        String thanks = activity.getString(R.string.premium_thanks_you);
        // The first pass keeps the activity's own key, which must reject the result; the second
        // uses the test key, which must accept it.
        for (boolean testKey : new boolean[] { false, true }) {
            if (testKey) {
                useTestKey(activity);
            }
            premium(activity).performClick();
            assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
            shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, result);
            // The purchased flag, the thanks toast and the cached flag are all true only on the
            // verified pass.
            assertEquals(testKey, activity.purchased);
            assertEquals(testKey, ShadowToast.showedToast(thanks));
            assertEquals(testKey, cache.getBoolean("KEY_IS_PURCHASED", false));
        }
    }
}
