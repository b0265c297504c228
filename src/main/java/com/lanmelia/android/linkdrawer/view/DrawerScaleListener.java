package com.lanmelia.android.linkdrawer.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Copies the animated float into the drawer scale every frame.
 */
final class DrawerScaleListener implements ValueAnimator.AnimatorUpdateListener
{
	DrawerScaleListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator)
	{
		drawer.alpha = (Float) animator.getAnimatedValue();
		drawer.updateLayoutParams();
	}
	
	final DrawerView drawer;
}
