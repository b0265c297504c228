/*
 * Each frame copies the animator's integer X and Y values into the drawer's top-left corner, then
 * updates its layout params to move it.
 */
package com.lanmelia.android.linkdrawer.view;

import com.nineoldandroids.animation.ValueAnimator;

final class DrawerPositionListener implements ValueAnimator.AnimatorUpdateListener
{
	DrawerPositionListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator)
	{
		drawer.topLeftX = (Integer) animator.getAnimatedValue("X");
		drawer.topLeftY = (Integer) animator.getAnimatedValue("Y");
		drawer.updateLayoutParams();
	}
	
	final DrawerView drawer;
}
