package com.lanmelia.android.linkdrawer;

/**
 * Attribute sets read by the progress views, each in the index order its reader uses; public.xml
 * keeps the ids ascending in that order, as obtainStyledAttributes needs.
 */
public final class Styleables
{
	/** 0 progress, 1 progress colour, 2 border weight, 3 border colour. */
	public static final int[] TabProgressContainer = { R.attr.progress, R.attr.progressColor, R.attr.borderWeight, R.attr.borderColor };

	/** 0 progress, 1 progress colour, 2 stroke weight, 3 stroke colour. */
	public static final int[] TabsProgressIcon = { R.attr.progress, R.attr.progressColor, R.attr.strokeWeight, R.attr.strokeColor };
}
