package com.lanmelia.android.linkdrawer.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Copies the animated float into the drawer alpha every frame.
 */
final class DrawerAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	DrawerAlphaListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator)
	{
		// The animator must produce Float values; any other type throws ClassCastException here.
		drawer.alpha = (Float) animator.getAnimatedValue();
		drawer.updateLayoutParams();
	}
	
	final DrawerView drawer;
}
