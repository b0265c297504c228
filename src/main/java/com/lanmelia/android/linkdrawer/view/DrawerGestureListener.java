package com.lanmelia.android.linkdrawer.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Maps taps, double taps, long presses and scrolls on the drawer to drawer actions.
 */
final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public DrawerGestureListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}

	/**
	 * Waiting for confirmation keeps a double tap from toggling twice.
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event)
	{
		// toggle the browser state when the user taps once
		drawer.handleLongPress();
		return true;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event)
	{
		// toggle the browser state when the user taps twice
		drawer.handleLongPress();
		return true;
	}
	
	@Override
	public final boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY)
	{
		// Only the current event is passed on, so the drawer works from absolute positions.
		drawer.handleDrag(currentEvent);
		return true;
	}
	
	/**
	 * A long press also toggles the drawer, like a tap.
	 */
	@Override
	public final void onLongPress(MotionEvent event)
	{
		drawer.handleLongPress();
	}

	final DrawerView drawer;
}
