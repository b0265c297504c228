/*
 * Full-screen host for the shared BrowserView. onCreate detaches the application-wide view from
 * any previous parent, installs it, reads the saved purchase flag and binds to the Play billing
 * service with a BillingSetupListener. onStart resumes paused tab WebViews, ends their active-time
 * sessions, resumes the ad and rebuilds the menu pager, and onStop releases the view. onResume and
 * onPause push and remove this activity on the application's context stack. Back walks tab
 * history, then closes tabs, and asks for a second press before closing the last tab.
 */
package com.lanmelia.android.linkdrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.lanmelia.android.billing.BillingHelper;
import com.lanmelia.android.billing.BillingManager;
import com.lanmelia.android.billing.BillingResult;
import com.lanmelia.android.billing.BillingServiceConnection;
import com.lanmelia.android.billing.BillingSetupListener;
import com.lanmelia.android.billing.OnBillingSetupListener;
import com.lanmelia.android.linkdrawer.view.BrowserCancelRunnable;
import com.lanmelia.android.linkdrawer.view.BrowserHost;
import com.lanmelia.android.linkdrawer.view.BrowserPagerAdapter;
import com.lanmelia.android.linkdrawer.view.BrowserView;
import com.lanmelia.android.linkdrawer.view.Tab;
import com.lanmelia.android.linkdrawer.view.TabAdapter;
import com.lanmelia.android.linkdrawer.view.TabWebView;

import java.util.List;

/**
 * Serves as its view's BrowserHost, so getPreferences and getContext both hand back this activity.
 */
public class BrowserActivity extends PremiumActivity implements BrowserHost {
    private static final TagLogger logger = new TagLogger(BrowserActivity.class.getSimpleName());
    /**
     * The one BrowserView kept by LinkDrawerApplication. It is null after onDismissed, and the
     * lifecycle and key handlers check for that.
     */
    private BrowserView browserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.flush();
        super.onCreate(savedInstanceState);
        // true makes the application inflate the view if none exists yet. The same instance is
        // reused, hence the detach below.
        browserView = LinkDrawerApplication.getBrowserView(true);
        // A view can have only one parent, so it is taken out of whatever layout held it before
        // setContentView.
        if (browserView.getParent() != null) {
            ((ViewGroup) browserView.getParent()).removeView(browserView);
        }
        setContentView(browserView);
        // Mode 0 is MODE_PRIVATE. The flag reads false when it was never saved.
        purchased = getSharedPreferences("PREFERENCE_NAME_PremiumActivity", 0).getBoolean("KEY_IS_PURCHASED", false);
        browserView.setActivityController(this);
        this.billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
        BillingHelper helper = this.billingHelper;
        OnBillingSetupListener setupListener = new BillingSetupListener(this);
        helper.checkNotDisposed();
        // Setup may run only once per helper; a second attempt throws instead of binding again.
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.logDebug("Starting in-app billing setup.");
        // The setup listener is handed to the connection object that bindService uses below.
        helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Binding is tried only if the Play Store package resolves the billing intent. Otherwise
        // the listener is called at once with result 3.
        List<ResolveInfo> services = helper.context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            setupListener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    @Override
    protected void onStart() {
        logger.flush();
        super.onStart();
        if (browserView != null) {
            BrowserView view = browserView;
            TabAdapter tabManager = view.tabManager;
            // Each paused WebView gets onResume once. The flag is cleared before the loop, so a
            // later onStart skips this block.
            if (tabManager.pauseInactive) {
                TabAdapter.LOG.flush();
                tabManager.pauseInactive = false;
                for (Tab tab : tabManager.tabs) {
                    if (tab.webView != null) {
                        // resumed by reflection since onResume() is not public on every API level
                        try {
                            tab.webView.getClass().getMethod("onResume").invoke(tab.webView);
                        } catch (Exception e) {
                            TabAdapter.getLog().logError("Fail to call onResume()", e);
                        }
                    }
                }
            }
            for (TabWebView webView : view.tabManager.getWebViews()) {
                // The flag makes sure each WebView's session is closed and reported at most once.
                if (!webView.sessionEnded) {
                    webView.sessionEnded = true;
                    // Pending callbacks are cleared so an ended session is never reported twice.
                    webView.timeoutHandler.removeCallbacksAndMessages(null);
                    // only totals shorter than ten minutes are reported
                    if (webView.timer.activeTime > 0L && webView.timer.activeTime < 600000L && webView.actionListener != null) {
                        webView.actionListener.onActiveTimeReported(webView.timer.activeTime);
                    }
                }
            }
            // LinkDrawerApplication.releaseViews reads this flag and calls release() only while it
            // is false.
            view.released = false;
            if (view.adView != null) {
                view.adView.resume();
            }
            // The menu pages are built again, since release in onStop dropped the pager's adapter.
            view.menuPager.setAdapter(new BrowserPagerAdapter(view, new FragmentManager()));
            // The view registers itself as a global layout listener, and only a live observer can
            // accept it.
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(view);
            }
            // sendAction turns ACTION_RESUME into a ViewService start with ACTION 6.
            LinkDrawerApplication.sendAction(view.getContext(), LinkActions.ACTION_RESUME);
        }
    }

    @Override
    protected void onStop() {
        logger.flush();
        super.onStop();
        if (browserView != null) {
            browserView.release();
        }
    }

    @Override
    protected void onResume() {
        logger.flush();
        super.onResume();
        // While this activity is in the foreground it sits on the ContextAdapter stack; onPause
        // removes it again.
        LinkDrawerApplication.pushContext(this);
    }

    @Override
    protected void onPause() {
        logger.flush();
        super.onPause();
        LinkDrawerApplication.removeContext(this);
    }

    @Override
    protected void onDestroy() {
        logger.flush();
        super.onDestroy();
    }

    @Override
    protected final void onBottomChanged() {
        logger.flush();
        super.onBottomChanged();
        if (browserView != null) {
            browserView.onBottomChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.flush();
        // Any key other than Back goes to the superclass. Back always reports handled, even when
        // it changes nothing.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (browserView != null) {
                // Back order: close open popups first, else go back in the tab, else close the tab
                // if others remain. The last tab needs two presses.
                if (!browserView.dismissPopups()) {
                    Tab tab = browserView.tabManager.getSelectedTab();
                    if (tab != null) {
                        if (tab.canGoBack()) {
                            tab.goBack();
                        } else if (browserView.tabManager.getCount() > 1) {
                            browserView.tabManager.removeTab(tab);
                        } else {
                            // A non-null toast marks an earlier first press whose
                            // BrowserCancelRunnable, posted 1500 ms after it, has not yet run. In
                            // that case this press closes the last tab.
                            if (browserView.toast != null) {
                                browserView.toast.cancel();
                                browserView.toast = null;
                                browserView.tabManager.removeTab(tab);
                            } else {
                                browserView.toast = Toast.makeText(browserView.getContext(), browserView.getResources().getString(R.string.msg_back_again_to_close), Toast.LENGTH_LONG);
                                browserView.toast.show();
                                browserView.postDelayed(new BrowserCancelRunnable(browserView), 1500);
                            }
                        }
                    }
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void onDismissed() {
        logger.flush();
        if (browserView != null) {
            browserView.release();
            if (browserView.getParent() != null) {
                ((ViewGroup) browserView.getParent()).removeView(browserView);
            }
            browserView.setActivityController(null);
            browserView = null;
        }
        finish();
    }

    @Override
    public final void shareLink(String title, String link) {
        // Plain-text share of the title as subject and the link as body, through a chooser.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(intent, getString(R.string.title_share_chooser)));
    }

    @Override
    public final BillingManager getPreferences() {
        // The BillingManager is this activity itself.
        return this;
    }

    @Override
    public final Context getContext() {
        return this;
    }
}
