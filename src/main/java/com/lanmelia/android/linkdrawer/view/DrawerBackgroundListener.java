package com.lanmelia.android.linkdrawer.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies the animated float as the drawer background alpha.
 */
final class DrawerBackgroundListener implements ValueAnimator.AnimatorUpdateListener
{
	DrawerBackgroundListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator)
	{
		drawer.setBackgroundAlpha((Float) animator.getAnimatedValue());
	}
	
	final DrawerView drawer;
}
