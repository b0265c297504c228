package com.lanmelia.android.linkdrawer.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.model.HistoryItem;
import com.lanmelia.android.linkdrawer.storage.AppInitializer;
import com.lanmelia.android.util.StringUtils;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * Browser tab. Controls access to web view.
 */
public final class Tab {

  final TabAdapter adapter;

  public TabWebView webView;
  String title;
  String url;
  int progress;
  HistoryItem historyItem;

  /**
   * Creates empty tab.
   */
  public Tab(TabAdapter adapter) {
    // An empty tab shows the home title at 100% progress.
    this.adapter = adapter;

    updateFromWebView(0);
  }

  /**
   * Creates tab with given web view. Argument may be null.
   */
  public Tab(TabAdapter adapter, TabWebView webView) {
    this.adapter = adapter;

    setWebView(webView);
  }

  /**
   * Returns tab favicon.
   */
  public final Bitmap getFavicon() {
    Bitmap bm;
    if (webView == null) {
      // A tab with no web view is the home page, so it uses the home icon.
      bm = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.ic_favicon_home);
    } else {
      bm = webView.getDrawerFavicon();
      if (bm == null) {
        bm = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.ic_favicon_default);
      }
    }
    return bm;
  }

  /**
   * Sets attached web view.
   */
  public final void setWebView(TabWebView webView) {
    // Any previous web view is torn down first, so a tab never holds two.
    destroyWebView();

    this.webView = webView;
    if (this.webView != null) {
      // Each newly attached web view starts a fresh history entry dated now.
      this.historyItem = new HistoryItem();
      historyItem.date = new Date();
      this.webView.setStatusListener(new TabWebListener(this));
    }

    // Web view changed
    refresh(16);
  }

  /**
   * Returns true if this tab can navigate back.
   */
  public final boolean canGoBack() {
    return webView != null && webView.canGoBack();
  }

  /**
   * Navigates current web view to the previous page.
   */
  public final void goBack() {
    if (canGoBack()) webView.goBack();
  }

  /**
   * Returns true if this tab can navigate front.
   */
  public final boolean canGoForward() {
    return webView != null && webView.canGoForward();
  }

  /**
   * Destroys attached web view.
   */
  public final void destroyWebView() {
    if (webView != null) {
      // The listener is detached first so teardown raises no more progress events.
      webView.setStatusListener(null);

      webView.stopLoading();
      webView.sessionEnded = true;
      webView.timeoutHandler.removeCallbacksAndMessages(null);
      webView.uiHandler.removeCallbacksAndMessages(null);
      webView.mainHandler.removeCallbacksAndMessages(null);

      // Taken out of the app-wide web view list before destroy.
      AppInitializer.getInstance().callbackHosts.remove(webView);

      webView.destroy();

      this.webView = null;
    }
    historyItem = null;
    // Resets title, url and progress to the empty-tab values.
    updateFromWebView(0);
  }

  /**
   * Calls onPause() of the attached web view via reflection.
   */
  public final void pauseWebView() {
    if (webView != null) {
      try {
        // Looked up by reflection; any failure is only logged.
        Method method = webView.getClass().getMethod("onPause");
        method.invoke(webView);
      } catch (Exception e) {
        TabAdapter.getLog().logError("Fail to call onPause()", e);
      }
    }
  }

  /**
   * Refreshes attributes and notifies events.
   */
  final void refresh(int flags) {
    flags = updateFromWebView(flags);
    if (flags > 0) {
      adapter.eventDispatcher.onTabUpdated(this, flags);
    }
    boolean loadingChanged = adapter.updateLoadingTab();
    // A change of loading tab alone is enough to refresh the list.
    if ((flags > 0 || loadingChanged) && adapter.autoNotify) {
      adapter.notifyDataSetChanged();
    }
  }

  private int updateFromWebView(int flags) {
    // Without a web view progress counts as 100, so the tab is not loading.
    int newValue = webView != null ? webView.getCurrentProgress() : 100;
    if (this.progress != newValue) {
      this.progress = newValue;
      flags |= FLAG_PROGRESS;
    }

    String newUrl = webView != null ? webView.getCurrentUrl() : null;
    if (!StringUtils.equalsNullSafe(this.url, newUrl)) {
      this.url = newUrl;
      flags |= FLAG_URL;
    }

    String newTitle = webView != null ? webView.getCurrentTitle() : adapter.context.getResources().getString(R.string.home_title);
    if (!StringUtils.equalsNullSafe(this.title, newTitle)) {
      this.title = newTitle;
      flags |= FLAG_TITLE;
    }

    return flags;
  }

  /**
   * Tab title change flag.
   */
  public static final int FLAG_TITLE = 1;
  /**
   * Tab URL change flag.
   */
  public static final int FLAG_URL = 1 << 1;
  /**
   * Tab progress change flag.
   */
  public static final int FLAG_PROGRESS = 1 << 2;
  /**
   * Tab favicon change flag.
   */
  public static final int FLAG_FAVICON = 1 << 3;

}
