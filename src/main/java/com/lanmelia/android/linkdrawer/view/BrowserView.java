/*
 * Builds a browser screen as one frame layout: a web view area, an optional ad banner, a home page
 * with time-saved statistics, and two bottom popups (tab list and paged menu) sit above a bottom
 * action bar that slides with page scrolling. Tabs live in a TabAdapter, and this view reacts to
 * its changes as TabListener and to web view events as BrowserActionListener. It forwards
 * progress, favicon and tab counts to a PageUpdateListener. History, statistics and the tab URLs
 * kept for recovery are written on a background worker. onFinishInflate must run before the other
 * methods, since it binds every child view and creates the tab adapter, and setActivityController
 * attaches the ad view and creates the first tab.
 */
package com.lanmelia.android.linkdrawer.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelia.android.billing.BillingManager;
import com.lanmelia.android.billing.BillingHelper;
import com.lanmelia.android.billing.BillingResult;
import com.lanmelia.android.billing.PurchaseFinishedListener;
import com.lanmelia.android.linkdrawer.AdViewHelper;
import com.lanmelia.android.linkdrawer.LinkActions;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.LinkUtils;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.linkdrawer.WorkerHandler;
import com.lanmelia.android.linkdrawer.model.HistoryItem;
import com.lanmelia.android.linkdrawer.storage.HistoryStore;
import com.lanmelia.android.linkdrawer.storage.SettingsStore;
import com.lanmelia.android.util.DisplayUtils;
import com.lanmelia.android.util.StringUtils;
import com.google.android.gms.ads.AdView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BrowserView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, BrowserActionListener, TabListener {
	
	/**
	 * Shared by all instances and flushed at several state changes (popup toggles, layout checks,
	 * shutdown).
	 */
	static final TagLogger log = new TagLogger(BrowserView.class.getSimpleName());
	private static final Interpolator sInterpolator = new ReverseInterpolator();
	/**
	 * Its length sets how many menu pages stay alive in the pager, and any header at an index past
	 * it is hidden.
	 */
	static final int[] menuPageLayouts = { R.layout.menu_page_1, R.layout.menu_page_2 };
    
    // layer 1
 	public FrameLayout webViewShower;
 	/**
 	 * Only when VISIBLE is it laid out, directly above the action bar, and the web view area
 	 * shrinks by its height.
 	 */
 	private ViewGroup adsBannerContainer;
 	private ViewGroup homePage;
 	private ViewGroup statisticsContainer;
 	TextView timeSavedPerLink;
 	TextView timeSavedPerLinkUnit;
 	TextView timeSavedInTotal;
 	TextView timeSavedInTotalUnit;
 	private Button historyButton;
 	/**
 	 * Full-screen layer behind the popups; clicking it is routed to PopupMaskClickListener, and
 	 * its alpha is animated between 0 and 1 with the popups.
 	 */
 	ViewGroup popupMask;
 	ViewGroup tabsPopup;
 	private ListView tabsList;
 	private ImageButton newTabButton;
 	ViewGroup menuPopup;
 	private ViewGroup menuPagerHeader;
 	// layer 2
 	private ViewGroup actionBar;
 	// search bar
 	private ViewGroup addressContainer;
 	/**
 	 * Its visibility doubles as the edit-mode flag: anything other than VISIBLE means the editable
 	 * address field is showing.
 	 */
 	TabProgressContainer readonlyAddressContainer;
 	private TabProgressContainer editableAddressContainer;
 	private TextView readonlyAddressText;
 	EditText editableAddressText;
	ImageButton refreshButton;
	private ImageButton stopButton;
 	// tab bar
 	private TabsProgressIcon tabsButton;
 	private TextView tabsButtonText;
 	private ImageButton menuButton;

 	/**
 	 * Each constructor creates its own worker, and statistics loading, history writes and
 	 * recovery-link writes are posted to it.
 	 */
 	WorkerHandler backgroundThread;
 	
 	/**
 	 * Besides history, its settingsStore holds the recovery link list read and written below.
 	 */
 	final HistoryStore linkStore;
 	/**
 	 * MATCH_PARENT in both directions, used each time a tab's web view is attached to
 	 * webViewShower.
 	 */
 	private ViewGroup.LayoutParams layoutParams;
    private PageUpdateListener listener;
 	
    /**
     * Pixels of the action bar visible above the bottom edge: the bar height shows it fully, 0
     * hides it. -1 means not yet measured, and onLayout replaces it with the full height.
     */
    private int toolbarOffset = -1;
    /**
     * True while the selected tab's progress is not 100; scroll events are ignored then so the bar
     * stays fully shown.
     */
    private boolean loading = false;
 	
    /**
     * While true, onGlobalLayout returns at once. It starts true and is set back to true each time
     * the address bar returns to read-only mode.
     */
    boolean layoutChangesIgnored = true;
    public Toast toast = null;
 	public TabAdapter tabManager;
 	/**
 	 * The two popups; showing one hides the other.
 	 */
 	private View[] popupViews;
 	Animator refreshAnimator;
 	/**
 	 * Held so that a new popup transition can end the running one first, which jumps it to its
 	 * final values.
 	 */
 	private Animator popupAnimator;
 	private Animator addressAnimator;
 	Animator pendingAnimator;
 	/**
 	 * 84 dp converted to pixels for this display; the address container's padding animates between
 	 * this value and 0 when entering or leaving edit mode.
 	 */
 	private int translationDistance;

	/**
	 * All three constructors do the same setup; child views are not bound until onFinishInflate.
	 */
	public BrowserView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    backgroundThread = new WorkerHandler("BROWSER_BACKGROUND_THREAD");
	    linkStore = new HistoryStore(context);
	    translationDistance = (int) DisplayUtils.dpToPx(context, 84);
	}
	
	public BrowserView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    backgroundThread = new WorkerHandler("BROWSER_BACKGROUND_THREAD");
	    linkStore = new HistoryStore(context);
	    translationDistance = (int) DisplayUtils.dpToPx(context, 84);
	}
	
	public BrowserView(Context context) {
	    super(context);
	    backgroundThread = new WorkerHandler("BROWSER_BACKGROUND_THREAD");
	    linkStore = new HistoryStore(context);
	    translationDistance = (int) DisplayUtils.dpToPx(context, 84);
	}
	
	/**
	 * Replays the loading tab's current progress and favicon and the tab counts, so a new listener
	 * starts in sync without waiting for the next change. tabManager must already exist, so this
	 * must come after onFinishInflate.
	 */
	public void setListener(PageUpdateListener listener) {
		this.listener = listener;
		
		if(this.listener != null) {
			Tab t = tabManager.getLoadingTab();
			if(t != null) {
				listener.onProgressChanged(t.progress);
				listener.onFaviconChanged(t.getFavicon());
			}
			updateTabsProgress();
		}
	}
	
	@Override
	protected void onFinishInflate() {
	    // Binds every child view by id; the casts fail at once if the layout uses other view types
	    // for these ids.
	    webViewShower = (FrameLayout) findViewById(R.id.web_view_shower);
	    adsBannerContainer = (ViewGroup) findViewById(R.id.ads_banner_container);
	    homePage = (ViewGroup) findViewById(R.id.home_page);
	    statisticsContainer = (ViewGroup) findViewById(R.id.statistics_container);
	    timeSavedPerLink = (TextView) findViewById(R.id.time_saved_per_link);
	    timeSavedPerLinkUnit = (TextView) findViewById(R.id.time_saved_per_link_unit);
	    timeSavedInTotal = (TextView) findViewById(R.id.time_saved_in_total);
	    timeSavedInTotalUnit = (TextView) findViewById(R.id.time_saved_in_total_unit);
	    historyButton = (Button) findViewById(R.id.history_button);
	    popupMask = (ViewGroup) findViewById(R.id.popup_mask);
	    tabsPopup = (ViewGroup) findViewById(R.id.tabs_popup);
	    tabsList = (ListView) findViewById(R.id.tabs_list);
	    newTabButton = (ImageButton) findViewById(R.id.new_tab_button);
	    menuPopup = (ViewGroup) findViewById(R.id.menu_popup);
	    menuPagerHeader = (ViewGroup) findViewById(R.id.menu_pager_header);
	    menuPager = (ViewPager) findViewById(R.id.menu_pager);
	    
	    actionBar = (ViewGroup) findViewById(R.id.action_bar); 
	    addressContainer = (ViewGroup) findViewById(R.id.address_container);
	    readonlyAddressContainer = (TabProgressContainer) findViewById(R.id.readonly_address_text_container);
	    editableAddressContainer = (TabProgressContainer) findViewById(R.id.editable_address_text_container);
	    readonlyAddressText = (TextView) findViewById(R.id.readonly_address_text);
	    editableAddressText = (EditText) findViewById(R.id.editable_address_text);
	    refreshButton = (ImageButton) findViewById(R.id.refresh_button);
	    stopButton = (ImageButton) findViewById(R.id.stop_button);
	    tabsButton = (TabsProgressIcon) findViewById(R.id.tabs_button);
	    tabsButtonText = (TextView) findViewById(R.id.tabs_button_text);
	    menuButton = (ImageButton) findViewById(R.id.menu_button);
	    // Built only after both popups are bound, because setPopupVisible iterates this array.
	    this.popupViews = new View[] { tabsPopup, menuPopup };
	    // The adapter is tied to tabsList here, so it exists only from inflation on.
	    this.tabManager = new TabAdapter(getContext(), tabsList);
		this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Each listener gets this view and calls back into its package-private methods.
		homePage.setOnTouchListener(new BrowserTouchListener(this));
		statisticsContainer.setOnClickListener(new StatisticsClickListener(this));
		historyButton.setOnClickListener(new HistoryClickListener(this));
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		stopButton.setOnClickListener(new SearchClearListener(this));
		readonlyAddressText.setOnClickListener(new UrlBarToggleListener(this));
		editableAddressText.setOnFocusChangeListener(new UrlFocusLossListener(this));
		editableAddressText.setOnEditorActionListener(new UrlEditorActionListener(this));
		editableAddressText.setOnKeyListener(new BrowserKeyListener(this));		
		popupMask.setOnClickListener(new PopupMaskClickListener(this));
		tabsButton.setOnClickListener(new BrowserToggleClickListener(this));
		menuButton.setOnClickListener(new BrowserMenuToggleListener(this));
		tabManager.setListener(this);
		tabsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		newTabButton.setOnClickListener(new BrowserNewTabListener(this));
		// A limit equal to the page count keeps every menu page created, so items can be found and
		// updated without rebuilding pages.
		menuPager.setOffscreenPageLimit(menuPageLayouts.length);
		menuPager.setOnPageChangeListener(new BrowserPagerListener(this));
	}
	
	
	/**
	 * Detects the soft keyboard closing. heightDiff is the root height minus the visible frame: if
	 * the root is 1920 and the visible frame is 1850 tall, the diff is 70. With a 75-pixel status
	 * bar the keyboard counts as closed, and if the field is still in edit mode the bar returns to
	 * read-only.
	 */
	@Override
	public void onGlobalLayout() {
	    if (layoutChangesIgnored)
	        return;
	    Rect r = new Rect();
	    getWindowVisibleDisplayFrame(r);
	    int heightDiff = getRootView().getHeight() - (r.bottom - r.top);
	    
	    // the soft keyboard has been closed while the address was being edited
	    if (heightDiff <= LinkDrawerApplication.getStatusBarHeight() && readonlyAddressContainer.getVisibility() != VISIBLE)
	        setAddressEditMode(true);
	    
	    log.flush();
	}
	
	@Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
      /*
       * Fallback for detecting that the BACK key has been pressed while the
       * soft keyboard is open.
       */
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          // Leaves edit mode but does not consume the key, so the normal BACK handling still runs.
          if (readonlyAddressContainer.getVisibility() != VISIBLE)
              setAddressEditMode(true);
      }
      return super.dispatchKeyEventPreIme(event);
    }
	
	/**
	 * Creates a web view and starts loading before picking a tab. The first tab without a web view
	 * (a home-page tab) gets it; only if there is none is a new tab appended. The tab that now
	 * owns the web view is returned.
	 */
	public final Tab addTab(final String url) {
        TabWebView webView = new TabWebView(getContext());
        webView.setActionListener(this);
        webView.navigateTo(url);
        Tab pendingTab = null;
        for (Tab tab : tabManager.getTabs()) {
            if (tab.webView == null) {
                pendingTab = tab;
                break;
            }
        }
        
        if (pendingTab != null) {
            pendingTab.setWebView(webView);
            return pendingTab;
        
        } else {
            Tab newTab = new Tab(tabManager, webView);
            tabManager.addTab(newTab);
            return newTab;
        }
    }

    /**
     * Does nothing when no host controller is attached.
     */
    public final void dismissActivityPopup() {
        if (activityController != null)
            activityController.onDismissed();
    }
	
	//---------- Tab management, Loading progress ----------//

    private void updateTabsProgress() {
        // Counts loading tabs by starting with the number of web views and removing each one at
        // progress 100 with a URL. Tabs without a web view never count as loading. For 3 tabs, 2
        // web views and one finished: tabsLoading is 1 and progress is (3-1)*100/3 = 66. With a
        // single tab the icon always shows 100.
        int tabsLoading = tabManager.getWebViews().size();
        for (TabWebView webView : tabManager.getWebViews())
            if (webView.getCurrentProgress() == 100 && webView.getCurrentUrl() != null)
                tabsLoading--;
        if (tabManager.getCount() > 1)
            tabsButton.setProgress((tabManager.getCount() - tabsLoading) * 100 / tabManager.getCount());
        
        else
            tabsButton.setProgress(100);

        // Sends the loading count and the rest of the tabs, so the two numbers add up to the tab
        // count.
        if (listener != null)
            listener.onTabCountsChanged(tabsLoading, tabManager.getCount() - tabsLoading);
    }
    
    //---------- Home page statistics ----------//

    // Expresses the duration in the largest unit that holds at least one whole unit.
    Pair<Float, String> toReadableDuration(final long millis) {
        // Integer division picks the unit and float division gives the value: 5,400,000 ms is
        // under a day but 5400000/3600000 = 1, so the result is 1.5 hours. Anything under a
        // minute, including 0, falls to seconds.
        if (millis / 86400000L > 0L)
            return new Pair<Float, String>(millis / 86400000f,
                    getResources().getString(R.string.home_days));
        
        else if (millis / 3600000L > 0L)
            return new Pair<Float, String>(millis / 3600000f,
                    getResources().getString(R.string.home_hours));
        
        else if (millis / 60000L > 0L)
            return new Pair<Float, String>(millis / 60000f,
                    getResources().getString(R.string.home_minutes));
        
        else
            return new Pair<Float, String>(millis / 1000f,
                    getResources().getString(R.string.home_seconds));
    }

    /**
     * Shows zero placeholders at once; LoadTimeStatsRunnable is posted to the worker to compute
     * the real values.
     */
    void resetStatistics() {
        timeSavedPerLink.setText("0.0");
        timeSavedPerLinkUnit.setText(getResources().getString(R.string.home_seconds));
        timeSavedInTotal.setText("0.0");
        timeSavedInTotalUnit.setText(getResources().getString(R.string.home_seconds));
        backgroundThread.post(new LoadTimeStatsRunnable(this));
    }
    
    //---------- BrowserActionListener implementation ----------//
    
    @Override
    public final void onActiveTimeReported(final long activeTime) {
        // The statistics update runs on the worker, not on the caller's thread.
        backgroundThread.post(new TotalLoadStatsRunnable(this, activeTime));
    }
    
    /**
     * A positive top lowers the offset, sliding the bar down out of view, and a negative top
     * raises it.
     */
    @Override
    public final void onScrollBy(final int top) {
        // While a page is loading the bar stays pinned at its reset position.
        if (loading) return;
        int previousOffset = toolbarOffset;

        // shift up 
        if (top > 0)
            toolbarOffset -= top;

        // shift down 
        else
            toolbarOffset -= top;
        // Clamped to [0, bar height]. With a 150-pixel bar at offset 150, a scroll of 40 gives
        // 110, and a further scroll of 200 gives -90, clamped to 0.
        toolbarOffset = Math.min(Math.max(0, toolbarOffset), actionBar.getMeasuredHeight());

        if (previousOffset != toolbarOffset) {
            // Ads depend on the bar being fully hidden, so the banner is re-evaluated only when
            // the offset reaches 0 or leaves 0.
            if (toolbarOffset == 0 || previousOffset == 0)
                onBottomChanged();
            
            // onLayout does the repositioning from the new offset.
            this.requestLayout();
        }
    }

    /**
     * The banner shows only when a host is attached, premium is not purchased, a selected web view
     * exists, that view allows ads and is not at its bottom, and the toolbar is fully hidden
     * (offset 0). Otherwise it is GONE, and onLayout gives its space back to the web view.
     */
    @Override
    public final void onBottomChanged() {
    	boolean adVisibility = false;
    	
        adVisibility = activityController != null && !activityController.getPreferences().purchased &&
        		   tabManager.getSelectedWebView() != null;
        if (adVisibility) {
        	TabWebView webView = tabManager.getSelectedWebView();
        	adVisibility = webView.showAds && !webView.atBottom;
            if(adVisibility && toolbarOffset != 0)
            	adVisibility = false;
        }

        if (adVisibility) {
            // The ad request is keyed on the selected tab's title.
            AdViewHelper.loadAd(adView, tabManager.getSelectedTab().title);
            adsBannerContainer.setVisibility(VISIBLE);

        }
        
        else
        	adsBannerContainer.setVisibility(GONE);
    }

	/**
	 * Positions every child by hand. The bar's top is the height minus toolbarOffset; the banner,
	 * if visible, stacks above it; and the web view area fills from the top down to whichever is
	 * higher. With a height of 1000, a bar of 150 fully shown and a 100-pixel banner: bar
	 * 850–1000, banner 750–850, web views 0–750. At offset 0 the bar lies at 1000–1150, off
	 * screen.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	    // An unmeasured value (-1), or one larger than a bar that has since shrunk, resets the bar
	    // to fully visible.
	    if (toolbarOffset == -1 || toolbarOffset > actionBar.getMeasuredHeight())
	        toolbarOffset = actionBar.getMeasuredHeight();
	    int contentBottom = bottom - top - toolbarOffset;
	    
	    // layer 2: lower layers
	    actionBar.layout(0, contentBottom, right - left, contentBottom + actionBar.getMeasuredHeight());
	    if(adsBannerContainer.getVisibility() == VISIBLE) {
	    	contentBottom -= adsBannerContainer.getMeasuredHeight();
	    	adsBannerContainer.layout(0, contentBottom, right - left, contentBottom + adsBannerContainer.getMeasuredHeight());
	    }
	    
	    // layer 1: upper layers
	    webViewShower.layout(0, 0, right - left, contentBottom);
	    homePage.layout(0, 0, right - left, bottom - top);
	    popupMask.layout(0, 0, right - left, bottom - top);
	    // Both popups are anchored to the bottom edge at their measured height; their slide
	    // animation only changes translationY on top of this.
	    tabsPopup.layout(0, bottom - top - tabsPopup.getMeasuredHeight(), right - left, bottom - top);
	    menuPopup.layout(0, bottom - top - menuPopup.getMeasuredHeight(), right - left, bottom - top);
	}

	/**
	 * Shows the bar fully. If the bar is not measured yet, -1 is stored so onLayout fills in the
	 * height later.
	 */
	final void resetToolbarOffset() {
		this.toolbarOffset = actionBar.getMeasuredHeight() > 0 ? actionBar.getMeasuredHeight() : -1;
	}
	
	//---------- TabListener implementation ----------//
	
	@Override
	public final void onTabClicked(final Tab tab) {
		// The popup starts closing before the selection changes.
		setPopupVisible(tabsPopup, false);
		tabManager.selectTab(tab);
	}
	
	@Override
	public final void onTabCloseRequested(final Tab tab) {
		// Closing the only tab first adds a fresh tab, so this path never leaves the adapter
		// empty, and closes the tab list.
		if (tabManager.getCount() == 1) {
			Tab newTab = tabManager.createTab();
			tabManager.addTab(newTab);
			setPopupVisible(tabsPopup, false);
		}
		tabManager.removeTab(tab);
	}
	
	/**
	 * Detaches any web view child that the adapter no longer owns. Then it either releases the
	 * application's views when no tab is left, or refreshes the tab count text, ad flags, progress
	 * and saved recovery links.
	 */
	@Override
	public final void onTabListChanged() {
		// clean discard webViews in child view
		for (int i = 0; i < webViewShower.getChildCount(); ++i) {
		    View child = webViewShower.getChildAt(i);
		    if (!tabManager.getWebViews().contains(child))
		        webViewShower.removeView(child);
		}
		
		if (tabManager.isEmpty()) {
			log.flush();
			LinkDrawerApplication.releaseViews(getContext());
		}
		
		else {
			tabsButtonText.setText(String.valueOf(tabManager.getCount()));
			updateAdsForTabs();
			updateTabsProgress();
			saveTabLinks();
		}
	}
	
	@Override
	public final void onTabUpdated(final Tab tab, final int flag) {
		// Progress and favicon go to the listener only for the loading tab, which need not be the
		// selected one.
		if (tab == tabManager.getLoadingTab()) {
			if ((flag & Tab.FLAG_PROGRESS) > 0
					&& listener != null)
				listener.onProgressChanged(tab.progress);
			// Bit 0x10 also counts as a favicon change for the listener.
			if (((flag & Tab.FLAG_FAVICON) > 0 || (flag & 0x10) > 0)
					&& listener != null)
				listener.onFaviconChanged(tab.getFavicon());
		}
		
		if (tab == tabManager.getSelectedTab()) {
			// For the selected tab, bit 0x10 runs the full selection path (web view swap, home
			// page, banner); any other flag only refreshes the address bar.
			if ((flag & 0x10) > 0)
				onTabSelected(tab);
			
			else
				updateAddressBar();
		}
		if ((flag & Tab.FLAG_PROGRESS) > 0)
			updateTabsProgress();
		
		if ((flag & 0x10) > 0)
			updateAdsForTabs();
		
		// Only URL changes rewrite the recovery links.
		if ((flag & Tab.FLAG_URL) > 0)
			saveTabLinks();
	}
	
	@Override
	public final void onTabSelected(final Tab tab) {	
		// A null tab is ignored and nothing changes.
		if (tab != null) {
		    resetToolbarOffset();
			updateAddressBar();
			tabsList.setItemChecked(tabManager.selectedIndex, true);
			
			// do not hold another webView.
			if (tab.webView != null) {
			    // The web view is re-attached only if it is not already the sole child, so a
			    // selected tab's view is not detached and re-added each time.
			    if (webViewShower.getChildCount() != 1 || webViewShower.getChildAt(0) != tab.webView) {
					webViewShower.removeAllViews();
					webViewShower.addView(tab.webView, layoutParams);
				}
				homePage.setVisibility(GONE);
			}
			
			else {
				// A tab without a web view shows the home page: statistics are reset and
				// BrowserUpdateRunnable runs 100 ms later.
				webViewShower.removeAllViews();
				homePage.setVisibility(VISIBLE);
				resetStatistics();
				postDelayed(new BrowserUpdateRunnable(this), 100);
			}
			// Selection changes the selected web view, so banner visibility is checked again.
			onBottomChanged();
		}
	}
	
	@Override
	public final void onLoadingTabChanged(final Tab newLoadingTab) {
		// A null tab, or no listener, sends nothing.
		if (newLoadingTab != null && listener != null) {
			listener.onFaviconChanged(newLoadingTab.getFavicon());
			listener.onProgressChanged(newLoadingTab.progress);
		}
	}

	@Override
	public final void onHistoryItemChanged(final HistoryItem historyItem) {
		// The history write is posted to the worker.
		backgroundThread.post(new HistoryAddRunnable(this, historyItem));
	}
	
	void updateAdsForTabs() {
		// the first two tabs with a web view show no ads
		int tabsCount = 0;
		// Counts only tabs that have a web view. For [A(web), B(home), C(web), D(web)]: A is 1 and
		// C is 2, so neither shows ads; D is 3, so it shows ads to non-premium users.
		for (int i = 0; i < tabManager.getCount(); i++) {
			Tab tab = (Tab) tabManager.getItem(i);
			if (tab.webView != null) {
				tab.webView.setShowAdsForNonPremiumUsers(++tabsCount > 2);
			}
		}
	}
	
	// Update the text showing in the ReadyOnlyAddress bar. 
	void updateAddressBar() {
		// Assumes a selected tab exists. The title is preferred, then the URL, then an empty
		// string.
		Tab tab = tabManager.getSelectedTab();
		
		if (tab.title != null && !tab.title.isEmpty())
			readonlyAddressText.setText(tab.title);
		
		else
			readonlyAddressText.setText(tab.url != null ? tab.url : "");
		readonlyAddressContainer.setProgress(tab.progress);

		// Home-page tabs have nothing to reload, so the button is disabled and dimmed to 30%
		// alpha.
		if (tab.webView != null) {
			refreshButton.setEnabled(true);
			ViewHelper.setAlpha(refreshButton, 1.0f);
		}
		
		else {
			refreshButton.setEnabled(false);
			ViewHelper.setAlpha(refreshButton, 0.3f);
		}
		
		// Updates the flag that onScrollBy checks; while loading, the bar is forced fully visible.
		loading = tab.progress != 100;
		
		if (loading)
			resetToolbarOffset();
	}
	
	//---------- Public methods ----------//
	
	public int getWebViewCount() { return tabManager.getWebViews().size(); }
	/**
	 * Returns the adapter's list itself, not a copy.
	 */
	public List<TabWebView> getAllWebViews() { return tabManager.getWebViews(); }
	/**
	 * The active web view is the loading tab's, or null when no tab is loading.
	 */
	public TabWebView getActiveWebView() {
	    return tabManager.getLoadingTab() != null ? tabManager.getLoadingTab().webView : null; 
	}
	
	//---------- Life cycle management ----------//

	public boolean released = true;
	/**
	 * Releases the tabs only once, guarded by the adapter's pauseInactive flag. The ad view and the
	 * menu adapter are always released.
	 */
	public final void release() {
		// pauseInactive makes the pause run only once: a second release skips the tabs but still
		// pauses ads and detaches the menu pages.
		if (!tabManager.pauseInactive) {
			TabAdapter.LOG.flush();
			tabManager.pauseInactive = true;
			for (Tab tab : tabManager.tabs)
				tab.pauseWebView();
		}
		released = true;
		
		if (adView != null)
			adView.pause();
		
		// Detaching the adapter drops the menu pages.
		menuPager.setAdapter(null);

	    // ACTION_ENABLE is sent to the application only if any tab still holds a web view.
	    if (!tabManager.getWebViews().isEmpty())
	        LinkDrawerApplication.sendAction(getContext(), LinkActions.ACTION_ENABLE);
	}
	
	/**
	 * A non-null controller gets a new ad view created from its preferences and added to the
	 * banner container. null removes and destroys the current one. An empty adapter then gets its
	 * first tab, and banner visibility is re-evaluated.
	 */
	public void setActivityController(BrowserHost controller) {
		if (controller != null) {
			adView = AdViewHelper.createAdView(controller.getPreferences());
			adView.setAdListener(new BrowserAdListener(this));
			adsBannerContainer.addView(adView);
			
		}else {
			adsBannerContainer.removeView(adView);
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
		}
		this.activityController = controller;

		if (activityController != null && tabManager.isEmpty()) {
			Tab t = tabManager.createTab();
			tabManager.addTab(t);
		}
		onBottomChanged();
	}
	
	/**
	 * null means no host; ad display, share and the context used for history and settings depend
	 * on it.
	 */
	public BrowserHost activityController;
	//---------- Ads Banner Management ----------//
	
	public AdView adView;

	//---------- Menu Pager Management ----------//

    public final List<View> menuItems = new ArrayList<View>();
	/**
	 * Bound in onFinishInflate; its adapter is cleared in release.
	 */
	public ViewPager menuPager;

    /**
     * Enables only the header at the selected position; headers at indexes past the page count are
     * hidden.
     */
    final void setMenuPagerHeaderSelected(final int selectedPosition) {
    	for (int i = 0; i < menuPagerHeader.getChildCount(); i++) {
    		View header = menuPagerHeader.getChildAt(i);
    		header.setEnabled(i == selectedPosition);
    		
    		if (i >= menuPageLayouts.length)
    			header.setVisibility(GONE);
    	}
    }

    /**
     * Dispatches by view id. Every path reaches the end, so the menu popup always closes after an
     * item is handled.
     */
    void onMenuItemClicked(final View item) {
        switch (item.getId()) {
            case R.id.menu_item_back:
                tabManager.getSelectedTab().goBack();
                break;
            case R.id.menu_item_forward: {
                Tab tab = tabManager.getSelectedTab();
                // Forward navigation runs only when the tab reports it can go forward.
                if (tab.canGoForward())
                    tab.webView.goForward();
                break;
            }
            case R.id.menu_item_share:
                if (activityController != null)
                    activityController.shareLink(tabManager.getSelectedTab().title, tabManager.getSelectedTab().url);
                break;
            case R.id.menu_item_minimize:
                // Sends ACTION_DISABLE to the application; the shutdown item below releases all
                // views instead.
                LinkDrawerApplication.sendAction(getContext(), LinkActions.ACTION_DISABLE);
                break;
            case R.id.menu_item_shutdown:
                log.flush();
                LinkDrawerApplication.releaseViews(getContext());
                break;
            case R.id.menu_item_open:
                LinkUtils.openLink(activityController.getPreferences(), tabManager.getSelectedTab().url);
                break;
            case R.id.menu_item_copy:
                LinkUtils.copyLink(activityController.getPreferences(), tabManager.getSelectedTab().url);
                break;
            case R.id.menu_item_history:
                LinkDrawerApplication.openHistory(activityController != null ? activityController.getContext() : getContext());
                break;
            case R.id.menu_item_settings:
                LinkDrawerApplication.openSettings(activityController != null ? activityController.getContext() : getContext());
                break;
            // Starts an in-app purchase through the billing helper. If setup has not finished,
            // only a toast is shown. Otherwise the helper is marked busy. Every failure clears
            // that mark and reports a BillingResult to the purchase listener, if there is one.
            // Success launches the purchase screen for a result.
            case R.id.menu_item_premium: {
                BillingManager activity = activityController.getPreferences();
                if (!activity.billingHelper.setupDone) {
                    Toast.makeText(activity, "Upgrading failed. Please check Google Play.", Toast.LENGTH_LONG).show();
                    break;
                }
                BillingHelper helper = activity.billingHelper;
                String sku = activity.getProductId();
                PurchaseFinishedListener purchaseListener = activity.purchaseListener;
                String payload = activity.payload;
                helper.checkNotDisposed();
                helper.checkSetupDone("launchPurchaseFlow");
                helper.flagStartAsync("launchPurchaseFlow");
                if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
                    BillingResult result = new BillingResult(-1009, "Subscriptions are not available.");
                    helper.flagEndAsync();
                    if (purchaseListener != null)
                        purchaseListener.onPurchaseFinished(result, null);
                    break;
                }
                try {
                    helper.logDebug("Constructing buy intent for " + sku + ", item type: inapp");
                    // Requests a buy intent from the billing service (API version 3) for this
                    // package, product id, item type "inapp" and the developer payload.
                    Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), sku, "inapp", payload);
                    int response = helper.getResponseCodeFromBundle(buyIntentBundle);
                    // Any response code other than 0 ends the flow with that code.
                    if (response != 0) {
                        helper.logError("Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response));
                        helper.flagEndAsync();
                        BillingResult result = new BillingResult(response, "Unable to buy item");
                        if (purchaseListener != null)
                            purchaseListener.onPurchaseFinished(result, null);
                        break;
                    }
                    PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                    helper.logDebug("Launching buy intent for " + sku + ". Request code: 10001");
                    // The request code, listener and item type are stored on the helper so the
                    // activity's result handling can match and finish this purchase.
                    helper.requestCode = 10001;
                    helper.purchaseListener = purchaseListener;
                    helper.purchasingItemType = "inapp";
                    // All intent flags and extra flags are passed as 0.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(),
                            Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
                            Integer.valueOf(0).intValue());
                    break;
                } catch (IntentSender.SendIntentException e) {
                    helper.logError("SendIntentException while launching purchase flow for sku " + sku);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    BillingResult result = new BillingResult(-1004, "Failed to send intent.");
                    if (purchaseListener != null)
                        purchaseListener.onPurchaseFinished(result, null);
                    break;
                } catch (RemoteException e) {
                    helper.logError("RemoteException while launching purchase flow for sku " + sku);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
                    if (purchaseListener != null)
                        purchaseListener.onPurchaseFinished(result, null);
                    break;
                }
            }
            default:
                break;
        }
        setPopupVisible(menuPopup, false);
    }

    // Dims the menu items that cannot be used in the current state.
    void updateMenuItems() {
        for (View item : menuItems) {
            // Each item is reset to clickable first, so items without a rule below stay enabled.
            item.setClickable(true);
            switch (item.getId()) {
                case R.id.menu_item_back:
                    item.setClickable(tabManager.getSelectedTab() != null && tabManager.getSelectedTab().canGoBack());
                    break;
                case R.id.menu_item_forward:
                    item.setClickable(tabManager.getSelectedTab() != null && tabManager.getSelectedTab().canGoForward());
                    break;
                case R.id.menu_item_share:
                case R.id.menu_item_open:
                case R.id.menu_item_copy:
                    item.setClickable(tabManager.getSelectedTab() != null && tabManager.getSelectedTab().url != null);
                    break;
                case R.id.menu_item_minimize:
                    item.setClickable(!tabManager.getWebViews().isEmpty());
                    break;
                case R.id.menu_item_premium:
                    // Premium becomes unclickable once purchased; this reads the controller's
                    // preferences directly.
                    item.setClickable(!activityController.getPreferences().purchased);
                    break;
                default:
                    break;
            }
            // Clickability alone decides the alpha: 1.0 when usable, 0.3 when not.
            ViewHelper.setAlpha(item, item.isClickable() ? 1.0f : 0.3f);
        }
    }
	
	//---------- Popup management ----------//

	public final boolean dismissPopups() {
	    // Closes at most one popup, the tab list first. The return value tells the caller whether
	    // anything was closed, e.g. to decide whether BACK was used up.
	    if (tabsPopup.getVisibility() == VISIBLE)
	        setPopupVisible(tabsPopup, false);
	    else if (menuPopup.getVisibility() == VISIBLE)
	        setPopupVisible(menuPopup, false);        
	    else return false;
	    
	    return true;
	}
	
	void setPopupVisible(final View popup, final boolean visible) {
	    // The tab adapter auto-notifies only while its popup is shown; on showing, the list is
	    // refreshed and scrolled to the selected tab.
	    if (popup == tabsPopup) {
	        tabManager.autoNotify = visible;
	        if (visible) {	
	            tabManager.notifyDataSetChanged();
	            tabsList.setSelection(tabManager.selectedIndex);
	        }
	    }

		// A running animation is ended, not cancelled, so its final visibility and translation are
		// reached before the new transition starts.
		if (popupAnimator != null) {
			if (popupAnimator.isRunning())
				popupAnimator.end();
			popupAnimator = null;
		}
		
		tabsButton.setSelected(popup == tabsPopup && visible);
		menuButton.setSelected(popup == menuPopup && visible);
		log.flush();
		// Showing: the other popups become INVISIBLE, the mask fades in if it was hidden, and the
		// popup slides up from its own height to 0 over 250 ms. A popup already shown only gets
		// its button state updated.
		if (visible && popup.getVisibility() != VISIBLE) {
			// hide others
			for (View p : popupViews)
				if (p != popup)
					p.setVisibility(INVISIBLE);
			List animators = new ArrayList();
			
			// show popup
			if (popupMask.getVisibility() != VISIBLE) {
    			popupMask.setVisibility(VISIBLE);
    			ViewHelper.setAlpha(popupMask, 0);
    			animators.add(ObjectAnimator.ofFloat(popupMask, "alpha", 0, 1));
    		}
			
			popup.setVisibility(VISIBLE);
			// The start offset is applied before the animator runs, so the popup does not flash at
			// its final position for a frame.
			ViewHelper.setTranslationY(popup, popup.getHeight());
			animators.add(ObjectAnimator.ofFloat(popup, "translationY",
	    			popup.getHeight(), 0));
			
			AnimatorSet set = new AnimatorSet();
			set.playTogether(animators);
			set.setDuration(250);
			set.start();
			popupAnimator = set;
		}
		
		else if (!visible && popup.getVisibility() == VISIBLE) {

			// Hiding: the mask fades out and the popup slides down by its height;
			// BrowserHideAnimationListener receives the popup to handle the end of the animation.
			List animators = new ArrayList();
			if (popupMask.getVisibility() == VISIBLE) {
			    ViewHelper.setAlpha(popupMask, 1);
				animators.add(ObjectAnimator.ofFloat(popupMask, "alpha",
				        1, 0));
			}

			ViewHelper.setTranslationY(popup, 0);
			animators.add(ObjectAnimator.ofFloat(popup, "translationY",
	    			0,  popup.getHeight()));

			AnimatorSet set = new AnimatorSet();
			set.playTogether(animators);
			set.addListener(
			        new BrowserHideAnimationListener(this, popup));
			set.setDuration(250);
			set.start();
			popupAnimator = set;
		}
	}
		
	//---------- Address bar management ----------//

    void setAddressEditMode(final boolean readOnly) {
        // Open popups are closed before the address bar changes mode.
        this.dismissPopups();

        if (addressAnimator != null) {
            if (addressAnimator.isRunning())
                addressAnimator.end();
            addressAnimator = null;
        }

        // Editing: swaps in the editable field and the stop button, fills in and selects the
        // selected tab's URL, and asks for the keyboard. The padding then animates from
        // translationDistance to 0 while the tab and menu buttons fade out over 200 ms, with
        // BrowserShowAnimationListener attached.
        if (!readOnly && readonlyAddressContainer.getVisibility() == VISIBLE) {
            readonlyAddressContainer.setVisibility(GONE);
            editableAddressContainer.setVisibility(VISIBLE);
            refreshButton.setVisibility(GONE);
            stopButton.setVisibility(VISIBLE);
            editableAddressText.setText(tabManager.getSelectedTab().url);
            editableAddressText.selectAll();
            editableAddressText.requestFocus();
            ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editableAddressText, InputMethodManager.SHOW_IMPLICIT);
            List animators = new ArrayList();
            animators.add(ValueAnimator.ofObject(new PaddingEvaluator(this, addressContainer),
            		translationDistance, 0));
            animators.add(ObjectAnimator.ofFloat(tabsButton,
                    "alpha", 1, 0));
            animators.add(ObjectAnimator.ofFloat(menuButton,
                    "alpha", 1, 0));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(200);
            set.addListener(
                    new BrowserShowAnimationListener(this));
            set.start();
            addressAnimator = set;

        }else if (readOnly && readonlyAddressContainer.getVisibility() != VISIBLE) {
            // Set before the keyboard closes and the layout animates, so onGlobalLayout does not
            // react to these layout passes.
            layoutChangesIgnored = true;

            readonlyAddressContainer.setVisibility(VISIBLE);
            editableAddressContainer.setVisibility(GONE);
            refreshButton.setVisibility(VISIBLE);
            stopButton.setVisibility(GONE);
            // The reverse of edit mode: padding grows back to translationDistance and the buttons
            // fade in over 200 ms.
            List animators = new ArrayList();
            animators.add(ValueAnimator.ofObject(
                    new PaddingEvaluator(this, addressContainer),
                    0, translationDistance));
            animators.add(ObjectAnimator.ofFloat(tabsButton, 
                    "alpha", 0, 1));
            animators.add(ObjectAnimator.ofFloat(menuButton,
                    "alpha", 0, 1));
            
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(200);
            set.start();

            addressAnimator = set;
        }
    }

    // Opens the typed address in the selected tab; text without a dot is searched for.
    void loadEnteredAddress() {
        // Blank input is ignored and the field stays in edit mode.
        String url = editableAddressText.getText().toString();
        if (StringUtils.isBlank(url))
            return;
        
        // Text without a dot becomes a search: "cats dogs" is URL-encoded to "cats+dogs" and
        // appended to the search URL. If encoding fails, the error is logged and the raw text is
        // used.
        if (!url.contains(".")) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.logError("Fail to encode url", e);
            }
            url = "http://www.google.com/#q=" + url;
        }
        if (!url.contains("://"))
            url = "http://" + url;
        
        Tab tab = tabManager.getSelectedTab();
        TabWebView webView = tab.webView;
        boolean created;
        // A home-page tab gets a new web view, which starts loading before it is attached to the
        // tab.
        if (tab.webView == null) {
            webView = new TabWebView(getContext());
            webView.setActionListener(this);
            created = true;
        }
        
        else
            created = false;
        webView.navigateTo(url);
        if (created)
            tab.setWebView(webView);
        
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(editableAddressText.getWindowToken(), 0);
        // The keyboard is hidden before leaving edit mode.
        setAddressEditMode(true);
    }
	
	//---------- Auto recovery ----------//
	
	public final boolean restoreRecoveryLinks(final int maxCount) {
		// Restores only into an empty adapter; returns false if tabs already exist or nothing was
		// saved.
		if (!tabManager.isEmpty())
			return false;
		
		List<String> links = getRecoveryLinks();
		if (links.isEmpty())
			return false;
		
		// Drops links from the front so that at most maxCount remain: 5 links with maxCount 3
		// remove two and keep the last three. If maxCount is at least the size, nothing is
		// removed.
		for (int size = links.size(), i = 0; i < size - maxCount && !links.isEmpty(); ++i)
			links.remove(0);    
	
		// Each kept link opens through addTab.
		for (String link : links)
			addTab(link);
		return true;
	}

	/**
	 * Takes a snapshot of every tab URL that is not null, in tab order, and posts the write to the
	 * worker.
	 */
	private void saveTabLinks() {
	
	    List<String> links = new ArrayList<String>();
	    for (Tab tab : tabManager.getTabs()) {
	        if (tab.url != null)
	            links.add(tab.url);
	    }
		backgroundThread.post(new RecoveryLinksRunnable(this, links));
	}
	
    private List<String> getRecoveryLinks() {
        // Uses the same class-wide lock as setRecoveryLinks, so reads and writes from any instance
        // or thread are serialized. A missing key yields a new empty list.
        synchronized (BrowserView.class) {
            return (List<String>) linkStore.settingsStore.getValue(
                    "links_recovery", new ArrayList<String>());
        }
    }
    
    /**
     * Writes a copy of the given list, so later changes to the caller's list do not affect it.
     * null is stored as null. The database is closed even if the write throws, and any exception
     * is logged rather than passed on.
     */
    public void setRecoveryLinks(final List<String> recoveryLinks) {
        log.flush();

        synchronized (BrowserView.class) {
            SettingsStore settings = linkStore.settingsStore;
            ArrayList links = recoveryLinks != null ? new ArrayList(recoveryLinks) : null;
            try {
                SQLiteDatabase db = settings.dbHelper.getWritableDatabase();
                try {
                    SettingsStore.writeValue(db, "links_recovery", links);
                } finally {
                    db.close();
                }
            } catch (Exception e) {
                SettingsStore.LOG.logError("Fail to set key value.", e);
            }
        }
    }
}
