package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.LinkUtils;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.linkdrawer.ActiveTimer;
import com.lanmelia.android.linkdrawer.storage.AppInitializer;
import com.lanmelia.android.linkdrawer.storage.HostLinkCallback;
import com.lanmelia.android.linkdrawer.storage.HostLinkFetcher;
import com.lanmelia.android.util.StringUtils;

/** Acts as a lightweight mini browser. */
public class TabWebView extends WebView implements HostLinkCallback
{
	/**
	 * Shared by the helper classes in this package for their logging.
	 */
	static final TagLogger LOG = new TagLogger(TabWebView.class.getSimpleName());

	/** The browser status listener. */
	BrowserStatusListener statusListener;
	public BrowserActionListener actionListener;
	
	String hostLink;
	Bitmap favicon;
	/**
	 * False while a fetched icon for the current host has not yet arrived.
	 */
	boolean faviconReady;
	/**
	 * Non-null from a navigation request until a later progress callback finds the view has left
	 * previousUrl.
	 */
	String pendingUrl;
	String previousUrl;
	
	WebChromeClient.CustomViewCallback customViewCallback;

	/** Tells if the page has been scrolled to its bottom. */
	boolean atBottom = false;
	boolean showAds;

	/* raw Y of the last single-pointer touch event */
	private float lastY; 
	private int lastPointerCount = 0;
	
	/** The scale of the viewable HTML components. */
	float scale = -1;
	
	// Used for tracking active time in the WebView
	public ActiveTimer timer = new ActiveTimer();
	public boolean sessionEnded = false;
	public Handler timeoutHandler = new BrowserHandler(this);
	/**
	 * Both handlers post to the main looper. onFaviconLoaded uses uiHandler.
	 */
	Handler mainHandler;
	Handler uiHandler;
	
	@SuppressWarnings("deprecation")
	public TabWebView(Context context)
	{
		super(context);
		
		// get the handler so we can run tasks on the UI thread
		mainHandler = new Handler(Looper.getMainLooper());
		uiHandler = new Handler(Looper.getMainLooper());

		// by default the favicon should be the generic favicon
		favicon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_favicon_default);
		
		// allow WebView's JS to do its work
		WebSettings s = getSettings();
		s.setJavaScriptEnabled(true);
		s.setBuiltInZoomControls(true);
		
		// setDisplayZoomControls exists only from Honeycomb. Pinch zoom stays on while the
		// on-screen buttons are hidden.
		if (LinkDrawerApplication.isHoneycombOrLater())
			s.setDisplayZoomControls(false);
		
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setAllowFileAccess(true);
		s.setDomStorageEnabled(true);
		s.setAppCacheEnabled(true);
		s.setPluginState(WebSettings.PluginState.ON);
		
		// set the browser client so pages load within the app
		setWebViewClient(new BrowserWebViewClient(this));
		
		// enable download of unknown content types
		setDownloadListener(new BrowserDownloadListener(this));
		
		// enable handling of various activities
		setWebChromeClient(new BrowserChromeClient(this));
	}
	
	/**
	 * Sets the observer of loading progress and icon changes.
	 * @param statusListener the listener to the change event.
	 */
	public void setStatusListener(BrowserStatusListener statusListener)
	{
		this.statusListener = statusListener;
	}
	
	public void setActionListener(BrowserActionListener actionListener)
	{
		this.actionListener = actionListener;
	}
	
	/** @return The currently inspected URL. */
	public final String getCurrentUrl()
	{
		// A pending navigation takes precedence because getUrl still returns the old page until
		// loading moves on.
		return pendingUrl != null ? pendingUrl : getUrl();
	}
	
	public final void navigateTo(final String url)
	{
		// Navigating again to the same URL keeps the earlier pending and previous URLs.
		if (!StringUtils.equalsNullSafe(getUrl(), url))
		{
			// Kept so that progress callbacks can tell when the view has left the old page and
			// pendingUrl can be cleared.
			previousUrl = getUrl();
			pendingUrl = url;
		}

		// update the host so the callback could see it later
		updateHostLink(url);
		
		loadUrl(url);
		
		// Reports 0 at once, which matches getCurrentProgress while pendingUrl is set.
		if (statusListener != null)
			statusListener.onProgress(this, 0);
	}
	
	/** @return The currently visited site's title. */
	public final String getCurrentTitle()
	{
		// A pending load reports no title, so the old page's title is not shown for the new URL.
		return pendingUrl != null ? null : getTitle();
	}
	
	/** @return The progress of the currently loading page. */
	public final int getCurrentProgress()
	{
		// A pending load reports 0, so the old page's finished progress is not shown.
		return pendingUrl != null ? 0 : getProgress();
	}
	
	/**
	 * Updates the host link and favicon in this browser view.
	 * @param url the url to get the host link.
	 */
	final void updateHostLink(String url)
	{
		LOG.flush();
		
		Pair<String, String> result = LinkUtils.parseOriginAndHash(url);
		
		// The same host, or a URL that cannot be parsed, keeps the current favicon and starts no
		// fetch.
		if (result == null || result.first.equals(hostLink))
			return;
		
		// Cleared until a fetched icon arrives, so an icon from the page itself may be used
		// meanwhile.
		faviconReady = false;
		hostLink = result.first;

		// remember which host this view is waiting for
		AppInitializer initializer = AppInitializer.getInstance();
		// The stored host is parsed again so the callback map holds the origin form of it.
		Pair<String, String> hostResult = LinkUtils.parseOriginAndHash(hostLink);
		
		// The map is keyed by this view, so put replaces its earlier entry. The view only waits
		// for its latest origin.
		if (hostResult != null)
			initializer.callbackHosts.put(this, hostResult.first);
		
		// favicon will be fetched in the executor thread
		initializer.executor.execute(new HostLinkFetcher(initializer, hostLink));
	}
	
	/** @return the favicon of the current page, used for the drawer tabs. */
	public Bitmap getDrawerFavicon()
	{
		return favicon;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // When one finger is moving up/down, we update the position of DrawerView
	    switch (event.getPointerCount())
	    {
	    	// Only single-finger gestures drive the drawer; pinch zoom is ignored.
	    	case 1:
	    	    // only follow moves that continue a single-pointer gesture
	    	    if (lastPointerCount == 1)
	    	    {
	        	    // Raw Y is screen-relative, so moving this view does not skew the delta. A
	        	    // finger going from 500 to 480 scrolls by 20.
	        	    switch (event.getAction())
	        	    {
	        	    	case MotionEvent.ACTION_MOVE:
	        	    		if (actionListener != null)
	        	    			actionListener.onScrollBy((int) (lastY - event.getRawY()));
	        	    		break;
	        	    	case MotionEvent.ACTION_DOWN:
	        	    	case MotionEvent.ACTION_UP:
	        	    	default:
	        	    }
	    	    }
	    	    
	    	    // Save the current y coordinate so we could determine whether it moves up/down
	    		lastY = event.getRawY();
	    	// Case 1 falls through here, so lastY is only updated for single-finger events.
	    	default:
	    		break;
	    }
	    
		// Save the amount of simultaneous pointers			
		lastPointerCount = event.getPointerCount();
		// The WebView still gets every event for its own scrolling and zooming.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		
		// bottom tracking is only needed when ads are shown
		if (!showAds)
			return;
		
		// if scale is not yet calculated, calculate now
		if (scale < 0 || !LinkDrawerApplication.isHoneycombOrLater())
			scale = getScale();
		
		// getContentHeight is in CSS pixels. Scaling it gives screen pixels to compare with the
		// scroll position.
		final int pageHeight = (int) Math.floor(getContentHeight() * scale);
		// The bottom test below allows 1/256 of slack. At 2560 it adds 10, so a page of up to 2570
		// pixels counts as at its bottom.
		final int scrolledHeight = getMeasuredHeight() + getScrollY();
		
		// notify the listener whenever the page reaches or leaves its bottom
		if (scrolledHeight + (scrolledHeight >> 8) >= pageHeight)
		{
			// The listener hears only changes of state, never repeated scrolls at the bottom.
			if (!atBottom)
			{
				atBottom = true;
				
				if (actionListener != null)
					actionListener.onBottomChanged();
			}
		}
		else if (atBottom)
		{
			// Both transitions notify the same callback, so the listener must read atBottom to
			// know which one happened.
			atBottom = false;
			
			if (actionListener != null)
				actionListener.onBottomChanged();
		}
	}
	
	public void setShowAdsForNonPremiumUsers(boolean value)
	{
		// Off by default, which skips all bottom tracking in onScrollChanged.
		showAds = value;
	}
	
	/**
	 * Called on the executor thread, so the view is changed only by the posted runnable.
	 */
	@Override
	public final void onFaviconLoaded(final String hostLink, final Bitmap favicon)
	{
		// post to the main thread
		uiHandler.post(new PageIconUpdateRunnable(this, hostLink, favicon));
	}
}
