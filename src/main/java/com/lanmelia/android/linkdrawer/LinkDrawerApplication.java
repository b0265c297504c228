/*
 * Application-wide state and entry points for the link drawer. onCreate measures the screen and
 * status bar, builds a layout inflater bound to a ContextAdapter and loads the WebView threshold
 * settings. Static helpers keep single BrowserView and DrawerView instances, which are inflated on
 * demand and torn down by releaseViews. They reach ViewService by starting it with an integer
 * ACTION extra. A two-second suppression window can be armed and consumed once.
 */
package com.lanmelia.android.linkdrawer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import com.lanmelia.android.linkdrawer.service.ViewService;
import com.lanmelia.android.linkdrawer.storage.AppInitializer;
import com.lanmelia.android.linkdrawer.view.BrowserView;
import com.lanmelia.android.linkdrawer.view.ContextAdapter;
import com.lanmelia.android.linkdrawer.view.DrawerView;
import com.lanmelia.android.linkdrawer.view.Tab;
import com.lanmelia.android.linkdrawer.view.TabAdapter;

import java.lang.reflect.Field;

public class LinkDrawerApplication extends Application {
    private static final TagLogger logger = new TagLogger(LinkDrawerApplication.class.getSimpleName());
    /**
     * The window manager, inflater, adapter and screen sizes are set in onCreate. Static helpers
     * that use them assume it has already run.
     */
    private static volatile ContextAdapter contextAdapter;
    private static volatile WindowManager windowManager;
    private static volatile LayoutInflater layoutInflater;
    private static volatile int screenWidth, screenHeight, statusBarHeight;
    private static BrowserView browserView;
    private static DrawerView drawerView;
    private static volatile boolean defaultThresholdEnabled;
    private static volatile int defaultMemoryThreshold;
    private static volatile int customThreshold;
    /**
     * Epoch milliseconds up to which consumeSuppression returns true; 0 means not armed.
     */
    private static long suppressUntil;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        CookieSyncManager.createInstance(this);
        contextAdapter = new ContextAdapter(this);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Cloned in the ContextAdapter, so every view inflated through it gets the adapter as its
        // context.
        layoutInflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextAdapter);
        // Display.getSize exists from API 13. Older devices fall back to the deprecated width and
        // height getters.
        boolean hasApi13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
        if (hasApi13) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }

        statusBarHeight = computeStatusBarHeight();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setDefaultThresholdEnabled(preferences.getBoolean(getResources().getString(R.string.pref_default_web_view_threshold_key), true));
        // Computed once and stored as the default. It also serves as the fallback for the custom
        // value below.
        int memoryThreshold = getMemoryThreshold();
        logger.flush();
        defaultMemoryThreshold = memoryThreshold;
        // The custom threshold is saved as a string preference and falls back to the computed
        // default. A non-numeric saved value makes Integer.valueOf throw.
        setCustomThreshold(Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_custom_web_view_threshold_key), String.valueOf(getMemoryThreshold()))));
    }

    public static void pushContext(Context context) {
        contextAdapter.contextStack.push(context);
    }

    public static void removeContext(Context context) {
        contextAdapter.contextStack.remove(context);
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection. If the class or
     * field is missing, the stack trace is printed and 0 is returned.
     */
    private int computeStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> dimenClz = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClz.newInstance();
            Field field = dimenClz.getField("status_bar_height");
            int dimenId = (Integer) field.get(obj);
            statusBarHeight = getResources().getDimensionPixelSize(dimenId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Each ViewService request is a start command with an integer under ACTION: openLink uses 3,
     * releaseViews 1, and sendAction 4, 5 and 6.
     */
    private static Intent buildServiceIntent(Context context, int actionCode) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), ViewService.class);
        intent.putExtra("ACTION", actionCode);
        return intent;
    }

    public static void openLink(Context context, String link, Intent intent) {
        // LinkUtils handles the link when it returns true. Any other link goes to ViewService with
        // the LINK extra.
        if (!LinkUtils.openYoutubeIntent(context, link, intent)) {
            Intent serviceIntent = buildServiceIntent(context, 3);
            serviceIntent.putExtra("LINK", link);
            context.startService(serviceIntent);
        }
    }

    public static BrowserView getBrowserView(boolean create) {
        // Inflated at most once, with no parent. Callers passing false get null until someone
        // creates it.
        if (create && browserView == null) {
            browserView = (BrowserView) layoutInflater.inflate(R.layout.browser_view, null);
        }
        return browserView;
    }

    public static DrawerView getDrawerView() {
        if (drawerView == null) {
            drawerView = (DrawerView) layoutInflater.inflate(R.layout.drawer_view, null);
            // Creating the drawer also creates the browser view if needed and makes the drawer its
            // listener.
            getBrowserView(true).setListener(drawerView);
        }
        return drawerView;
    }

    /**
     * Listeners are cleared before the tabs are torn down. Each tab's WebView is then destroyed,
     * the list emptied with selectedIndex -1, and the change dispatched before the view itself is
     * released.
     */
    public static void releaseViews(Context context) {
        if (browserView != null) {
            browserView.setListener(null);
            BrowserView view = browserView;
            view.setRecoveryLinks(null);
            view.tabManager.setListener(null);
            TabAdapter tabManager = view.tabManager;
            if (!tabManager.tabs.isEmpty()) {
                for (Tab tab : tabManager.tabs) {
                    tab.destroyWebView();
                }
                tabManager.tabs.clear();
                tabManager.selectedIndex = -1;
                tabManager.eventDispatcher.onTabListChanged();
                tabManager.eventDispatcher.onTabSelected(tabManager.getSelectedTab());
                tabManager.updateLoadingTab();
                if (tabManager.autoNotify) {
                    tabManager.notifyDataSetChanged();
                }
            }
            view.webViewShower.removeAllViews();
            // BrowserActivity.onStart clears released, and release() is skipped while it is true.
            if (!view.released) {
                view.release();
            }
            view.menuItems.clear();
            view.dismissActivityPopup();
            // Nulling the statics makes the next getBrowserView(true) or getDrawerView inflate
            // fresh views.
            browserView = null;
        }
        if (drawerView != null) {
            drawerView.hide(false);
            drawerView = null;
        }
        context.startService(buildServiceIntent(context, 1));
    }

    public static void sendAction(Context context, final int code) {
        // Maps LinkActions codes to ViewService codes: enable 4, disable 5, resume 6. OPEN_BROWSER
        // starts BrowserActivity, and any other code does nothing.
        if (code == LinkActions.ACTION_ENABLE) {
            context.startService(buildServiceIntent(context, 4));
        } else if (code == LinkActions.ACTION_DISABLE) {
            context.startService(buildServiceIntent(context, 5));
        } else if (code == LinkActions.ACTION_RESUME) {
            context.startService(buildServiceIntent(context, 6));
        } else if (code == LinkActions.ACTION_OPEN_BROWSER) {
            BrowserView view = getBrowserView(true);
            DrawerView drawer = drawerView;
            Context viewContext = view.getContext();
            Intent intent = new Intent();
            intent.setClass(viewContext, BrowserActivity.class);
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean hasApi16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
            // With no drawer or below API 16 the browser opens without an animation. Otherwise it
            // scales up from a rectangle at half the drawer size in both axes, sized like the
            // button; a 120 px drawer starts at (60, 60).
            if (drawer == null || !hasApi16) {
                viewContext.startActivity(intent);
            } else {
                viewContext.startActivity(intent,
                        ActivityOptions.makeScaleUpAnimation(drawer, drawer.getOnScreenDrawerSize() / 2, drawer.getOnScreenDrawerSize() / 2, drawer.getOnScreenButtonSize(), drawer.getOnScreenButtonSize()).toBundle());
            }
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.pref_share_app_subject));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.pref_share_app_body));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pref_share_app_summary)));
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    public static void openHistory(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    public static WindowManager getWindowManager() {
        return windowManager;
    }

    public static LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isDefaultThresholdEnabled() {
        return defaultThresholdEnabled;
    }

    public static void setDefaultThresholdEnabled(boolean defaultThresholdEnabled) {
        logger.flush();
        LinkDrawerApplication.defaultThresholdEnabled = defaultThresholdEnabled;
    }

    public static int getDefaultMemoryThreshold() {
        return defaultMemoryThreshold;
    }

    public static int getCustomThreshold() {
        return customThreshold;
    }

    public static void setCustomThreshold(int customThreshold) {
        logger.flush();
        LinkDrawerApplication.customThreshold = customThreshold;
    }

    private int getMemoryThreshold() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        logger.flush();
        // Integer division: a memory class of 64 gives 5, and 128 gives 10.
        return am.getMemoryClass() / 12;
    }

    public static void suppressBriefly() {
        // Arms a window ending two seconds from now. Calling again pushes the end further out.
        suppressUntil = System.currentTimeMillis() + 2000;
    }

    public static boolean consumeSuppression() {
        // True at most once per armed window: a hit resets the deadline to 0, so later calls
        // return false until it is armed again.
        boolean result = suppressUntil >= System.currentTimeMillis();
        if (result) {
            suppressUntil = 0;
        }
        return result;
    }
}
