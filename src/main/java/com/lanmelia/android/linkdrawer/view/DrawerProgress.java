/*
 * Draws a ring that splits the drawer's tab count into finished and pending shares. DrawerView
 * writes pendingCount and finishedCount directly and then calls invalidate, and onDraw turns the
 * two counts into two arcs. A white disc drawn on top hollows the pie into a ring.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;

public class DrawerProgress extends View {
	private static final TagLogger log = new TagLogger(DrawerProgress.class.getSimpleName());
	/**
	 * Package-private so that DrawerView can set it without a setter; onDraw reads it when
	 * computing the arc split.
	 */
	int pendingCount;
	int finishedCount;
	private int lightColor;
	private int greenColor;
	public DrawerProgress(Context context) {
		super(context);
		initColors(context);
	}

	public DrawerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public DrawerProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

	private void initColors(Context context) {
		this.greenColor = context.getResources().getColor(R.color.background_green);
		this.lightColor = context.getResources().getColor(R.color.background_green_light);
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public int getFinishedCount() {
		return finishedCount;
	}

	public int getTotalCount() {
		return pendingCount + finishedCount;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		// The ring is centred in the view. Its radius is 3/8 of the width, so the ring spans 3/4
		// of the width across.
		float w = getWidth();
		float h = getHeight();

		// Actual drawer button is three-quarters the width; use that as basis for size
		float drawerButtonWidth = w * 3/8;
		// Set up bounding rect for progress circles
		RectF bounding = new RectF();
		bounding.top = h / 2.0f - drawerButtonWidth;
		// Mirroring top and left about the view's size keeps the square bounds centred. Example:
		// w=h=100 gives a radius of 37.5 and bounds from 12.5 to 87.5.
		bounding.bottom = h - bounding.top;
		bounding.left = w / 2.0f - drawerButtonWidth;
		bounding.right = w - bounding.left;

		// Finished share in green, pending share in light green
		Paint p = new Paint();
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Integer degrees for the finished share. Example: finished 3 and pending 1 give 3*360/4 =
		// 270. With no tabs the divisor becomes 1, so the result is 0 and the whole ring is light.
		int finished = this.finishedCount * 360 / Math.max(this.finishedCount + this.pendingCount, 1);
		p.setColor(this.greenColor);
		// The start angle of -90 puts the arc at twelve o'clock, and it sweeps clockwise.
		c.drawArc(bounding, -90, finished, true, p);
		p.setColor(this.lightColor);
		// The pending arc starts where the finished arc ends and covers the rest of the circle.
		c.drawArc(bounding, finished - 90, 360 - finished, true, p);

		// White inner circle turns the pie into a ring
		p.setColor(Color.WHITE);
		// The inner radius is two-thirds of the ring radius, so the ring band is one-third of the
		// radius thick.
		c.drawCircle(w / 2, h / 2, (drawerButtonWidth * 2) / 3f, p);
	}
}
