package com.lanmelia.android.linkdrawer.view;

import android.graphics.Point;
import android.view.View;

/**
 * A wrapper class indicating which <code>View</code> was tapped in a given <code>Point</code>.
 */
final class TouchTarget
{
	/** The tapped position. */
	public Point position;
	
	/** The tapped <code>View</code>. */
	public View view;
}
