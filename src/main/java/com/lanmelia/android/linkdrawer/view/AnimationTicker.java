/*
 * Animates a DrawerFavicon: each run advances its tick, clears animatedPixels, redraws it and
 * reposts itself 30 ms later.
 */
package com.lanmelia.android.linkdrawer.view;

final class AnimationTicker implements Runnable
{
	AnimationTicker(DrawerFavicon faviconView)
	{
		drawerFavicon = faviconView;
		stopped = false;
	}
	
	@Override
	public final void run()
	{
		// Setting stopped ends the loop.
		if (!stopped)
		{
			drawerFavicon.animationTick++;
			drawerFavicon.animatedPixels = null;
			drawerFavicon.invalidate();
			drawerFavicon.handler.postDelayed(this, 30L);
		}
	}
	
	final DrawerFavicon drawerFavicon;
	boolean stopped;
}
