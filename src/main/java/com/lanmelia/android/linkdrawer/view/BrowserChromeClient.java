package com.lanmelia.android.linkdrawer.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.storage.AppInitializer;
import com.lanmelia.android.linkdrawer.storage.FaviconSaver;
import com.lanmelia.android.util.StringUtils;

import java.lang.reflect.Field;

/**
 * Tracks progress for timing, page icons, and video shown full screen on older platforms.
 */
final class BrowserChromeClient extends WebChromeClient
{
	BrowserChromeClient(TabWebView browser)
	{
		super();
		this.browser = browser;
	}
	
	@Override
	public final void onProgressChanged(WebView v, int progress)
	{
		TabWebView.LOG.flush();
		
		// forget the pending URL once the view has moved away from the previous one
		if (browser.pendingUrl != null && !StringUtils.equalsNullSafe(browser.previousUrl, v.getUrl()))
		{
			browser.previousUrl = null;
			browser.pendingUrl = null;
		}
		
		// begin the page timer, what we want to get is session length for the page
		if (progress == 0)
		{
			if (!browser.sessionEnded)
			{
				if (browser.timer.startTime == 0)
					browser.timer.startTime = System.currentTimeMillis();
				
				browser.timeoutHandler.removeCallbacksAndMessages(null);
			}
		}
		else if (progress == 100)
		{
			// store this elapsed time to the tally time and reset
			if (!browser.sessionEnded)
			{
				if (browser.timer.startTime != 0)
				{
					// Time for each load is added to the total, for example loads of 3000 and 2000
					// ms give 5000.
					long elapsedTime = System.currentTimeMillis() - browser.timer.startTime;
					browser.timer.activeTime += elapsedTime;
					browser.timer.startTime = 0;
				}
				
				// if no one stops it within 5 seconds, the session is done
				browser.timeoutHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}

		// update the main activity view
		if (browser.statusListener != null)
			browser.statusListener.onProgress(browser, progress);
	}
	
	@Override
	public final void onReceivedIcon(WebView view, Bitmap newFavicon)
	{	
		// use the page's icon unless a loaded favicon was already applied
		if (!browser.faviconReady && newFavicon != null)
		{
			browser.favicon = newFavicon;
			
			if (browser.statusListener != null)
				browser.statusListener.onIconChanged();
			
			AppInitializer initializer = AppInitializer.getInstance();
			String url = browser.getUrl();
			// Saved in the background under the page URL, not the host link.
			initializer.executor.execute(new FaviconSaver(initializer, url, newFavicon));
		}
	}
	
	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback)
	{ 
		super.onShowCustomView(view, callback);
		
		// Only older platforms pass videos to an external player; newer ones keep the default
		// full-screen view.
		if (!LinkDrawerApplication.isHoneycombOrLater() && view instanceof FrameLayout)
		{
			FrameLayout frame = (FrameLayout) view;
			browser.customViewCallback = callback;
			
			if (frame.getFocusedChild() instanceof VideoView)
			{
				VideoView video = (VideoView) frame.getFocusedChild();
				
				try
				{
					// Reads the private field through reflection, so any failure is only logged
					// and the custom view stays open.
					Field f = VideoView.class.getDeclaredField("mUri");
					f.setAccessible(true);
					Uri path = (Uri) f.get(video);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "video/*");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
					// activity.
					browser.getContext().startActivity(intent);
					// the video plays in an external player, so close the custom view
					new Handler().post(new FullscreenExitRunnable(this));
				}
				catch (Exception e)
				{
					TabWebView.LOG.logDebug(e.getMessage());
				}
			}
		}
	}
	
	final TabWebView browser;
}
