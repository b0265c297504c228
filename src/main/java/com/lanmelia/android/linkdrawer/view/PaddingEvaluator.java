package com.lanmelia.android.linkdrawer.view;

import android.view.View;

/**
 * Applies each evaluated integer as the view's right padding while the animation runs.
 */
final class PaddingEvaluator extends com.a.a.m
{
	public PaddingEvaluator(BrowserView browser, View view)
	{
		super();
		this.browser = browser;
		this.view = view;
	}

	@Override
	public final Integer a(float fraction, Integer startValue, Integer endValue)
	{
		// The other three paddings are read back so only the right edge changes.
		int amount = super.a(fraction, startValue, endValue);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), amount, view.getPaddingBottom());
		return amount;
	}
	
	final BrowserView browser;
	private View view;//The view whose right padding follows the evaluated value.
}
