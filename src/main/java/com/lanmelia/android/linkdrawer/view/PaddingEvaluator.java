/*
 * Interpolates integers like IntEvaluator and, as each value is computed, applies it as the view's
 * right padding, so animating with it animates that padding.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.nineoldandroids.animation.IntEvaluator;

final class PaddingEvaluator extends IntEvaluator
{
	public PaddingEvaluator(BrowserView browser, View view)
	{
		super();
		this.browser = browser;
		this.view = view;
	}

	@Override
	public final Integer evaluate(float fraction, Integer startValue, Integer endValue)
	{
		// Start 0, end 40, fraction 0.5 yields 20.
		int amount = super.evaluate(fraction, startValue, endValue);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), amount, view.getPaddingBottom());
		return amount;
	}
	
	final BrowserView browser;
	private View view;//The view whose right padding follows the evaluated value.
}
