/*
 * A LinearLayout that paints a progress line with a fading tail across its width, plus an optional
 * stroked border. The progress value and both colours come from styled attributes or setters.
 * onDraw skips the line once progress reaches 100, and setProgress holds a jump to 100 at 99
 * briefly, so the full-width line can show before it disappears.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmelia.android.linkdrawer.Styleables;

/**
 * LinearLayout that draws a fading progress line and an optional border.
 *
 */
public class TabProgressContainer extends LinearLayout {
	private Paint borderPaint;
	private int borderWeight;
	private ColorStateList borderColor;
	private int progress;
	private Paint progressPaint;
	private ColorStateList progressColor;

	public TabProgressContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
		// LinearLayout skips onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
	}

	public TabProgressContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public TabProgressContainer(Context context) {
		super(context);
		// This constructor reads no attributes, so progress stays 0 and both colour lists are
		// null. Nothing is drawn until the setters are called.
		setWillNotDraw(false);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray sa = context.getTheme().obtainStyledAttributes(attrs, Styleables.TabProgressContainer, defStyle, 0);
		try {
			// Reads index 2 as a pixel size for the border weight (default 0), indices 3 and 1 as
			// colour lists, and index 0 as the progress value with a default of 100. At 100 no
			// line is drawn.
			this.borderWeight = sa.getDimensionPixelOffset(2, 0);
			this.borderColor = sa.getColorStateList(3);
			this.progressColor = sa.getColorStateList(1);
			this.progress = sa.getInt(0, 100);
		} finally {
			sa.recycle();
		}
	}

	public int getBorderWeight() {
		return borderWeight;
	}
	public void setBorderWeight(int borderWeight) {
		this.borderWeight = borderWeight;
		invalidate();
	}

	public ColorStateList getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(ColorStateList progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public ColorStateList getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(ColorStateList borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		// A jump to 100 from below 99 is stored as 99, and ProgressCompleteRunnable is posted for
		// 50 ms later. If the stored value is already 99, the 100 is taken as is.
		if (progress == 100 && this.progress < 99) {
			this.progress = 99;
			postDelayed(new ProgressCompleteRunnable(this), 50L);
		} else {
			this.progress = progress;
		}
		invalidate();
	}
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (this.progressColor != null && progress >= 0 && progress < 100) {
			// Draw progress
			int xpos = Math.max(1, progress) * c.getWidth() / 99;
			// The tail is two-fifths of the width and is drawn as 1-pixel lines whose alpha falls
			// from 255 at the head toward 0.
			int fadeWidth = (c.getWidth() * 2) / 5;
			Paint paint = getProgressPaint();
			for (int i = 0; i < fadeWidth; i++) {
				int line = xpos - i;
				// Stops at the left edge, so the tail is cut off early when the head is near the
				// start.
				if (line < 0) {
					break;
				}
				paint.setAlpha((255 * (fadeWidth - i)) / fadeWidth);
				c.drawLine(line, 0, line, c.getHeight(), paint);
			}
		}

		// Draw border
		if (this.borderColor != null && this.borderWeight > 0) {
			// The rectangle is inset by half the stroke so the whole stroke lands inside the view.
			// An odd weight takes one more pixel off the right and bottom. Example: weight 3 gives
			// left 1 and right width-2.
			c.drawRect(this.borderWeight / 2, this.borderWeight / 2,
					c.getWidth() - this.borderWeight % 2 - this.borderWeight / 2,
					c.getHeight() - this.borderWeight % 2 - this.borderWeight / 2,
					getBorderPaint());
		}
	}

	private Paint getProgressPaint() {
		if (this.progressPaint == null) {
			this.progressPaint = new Paint();
			this.progressPaint.setStyle(Paint.Style.STROKE);
			this.progressPaint.setAntiAlias(true);
			this.progressPaint.setDither(true);
			this.progressPaint.setStrokeWidth(1f);
			this.progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		}
		// The colour is resolved from the current drawable state on every call, so state changes
		// show on the next draw.
		this.progressPaint.setColor(this.progressColor.getColorForState(getDrawableState(), this.progressColor.getDefaultColor()));
		return this.progressPaint;
	}
	private Paint getBorderPaint() {
		if (this.borderPaint == null) {
			this.borderPaint = new Paint();
			this.borderPaint.setStyle(Paint.Style.STROKE);
		}
		this.borderPaint.setColor(this.borderColor.getColorForState(getDrawableState(), this.borderColor.getDefaultColor()));
		this.borderPaint.setStrokeWidth(this.borderWeight);
		return this.borderPaint;
	}
}
