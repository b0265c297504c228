/*
 * Draws a tabs icon inside a LinearLayout: a square area, fitted in the padding, holding a wide
 * inner frame and a tall faded frame behind it. A progress line with a fading tail runs inside the
 * inner frame. onSizeChanged computes both rectangles and onDraw depends on them, so a size must
 * have been set before drawing. Progress handling mirrors TabProgressContainer: a jump to 100 is
 * held at 99 briefly, and no line is drawn at 100.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmelia.android.linkdrawer.Styleables;

/**
 * Tabs icon: a square frame with a fading progress line and a faded frame behind it.
 *
 */
public class TabsProgressIcon extends LinearLayout {
	private Paint strokePaint;
	private Paint progressPaint;
	private int strokeWeight;
	private ColorStateList strokeColor;
	private ColorStateList progressColor;
	private Rect innerRect;
	private Rect outerRect;
	private int progress;

	public TabsProgressIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
		// LinearLayout skips onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
	}

	public TabsProgressIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
		setWillNotDraw(false);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray sa = context.getTheme().obtainStyledAttributes(attrs, Styleables.TabsProgressIcon, defStyle, 0);
		try {
			// Reads index 2 as the stroke width in pixels (default 0), indices 3 and 1 as colour
			// lists, and index 0 as progress with a default of 100, which draws no line.
			this.strokeWeight = sa.getDimensionPixelOffset(2, 0);
			this.strokeColor = sa.getColorStateList(3);
			this.progressColor = sa.getColorStateList(1);
			this.progress = sa.getInt(0, 100);
		} finally {
			sa.recycle();
		}
	}

	public TabsProgressIcon(Context context) {
		super(context);
		// No attributes are read here, so progress is 0 and the colours are null. Nothing is drawn
		// until the setters supply colours.
		setWillNotDraw(false);
	}

	public int getStrokeWeight() {
		return strokeWeight;
	}
	public void setStrokeWeight(int strokeWeight) {
		this.strokeWeight = strokeWeight;
		invalidate();
	}

	public ColorStateList getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(ColorStateList progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public ColorStateList getStrokeColor() {
		return strokeColor;
	}
	public void setStrokeColor(ColorStateList strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();
	}
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Repeating the current value does nothing and triggers no redraw.
		if (this.progress != progress) {
			// A jump to 100 from below 99 is held at 99, and IconProgressCompleteRunnable is
			// posted for 50 ms later.
			if (progress == 100 && this.progress < 99) {
				this.progress = 99;
				postDelayed(new IconProgressCompleteRunnable(this), 50L);
			} else {
				this.progress = progress;
			}
			invalidate();
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The content area after padding is squared by trimming the longer side equally on both
		// ends. Example: 100x80 with no padding gives a buffer of 10, so left is 10, right is 90,
		// and the square is 80x80.
		Rect ns = new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		if (ns.width() > ns.height()) {
			// Force width==height
			int buffer = (ns.width() - ns.height()) / 2;
			ns.left += buffer;
			ns.right -= buffer;
		} else if (ns.height() > ns.width()) {
			// Force height == width
			int buffer = (ns.height() - ns.width()) / 2;
			ns.top += buffer;
			ns.bottom -= buffer;
		}
		// Pull the horizontal lines in by one-sixth, and pull the vertical sides in by one-sixth
		int vsixth = ns.height() / 6;
		int hsixth = ns.width() / 6;
		this.innerRect = new Rect(ns.left, ns.top + vsixth, ns.right, ns.bottom - vsixth);
		this.outerRect = new Rect(ns.left + hsixth, ns.top, ns.right - hsixth, ns.bottom);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (this.progressColor != null && this.progress >= 0 && this.progress < 100) {
			// Draw progress
			int xpos = Math.max(10, progress) * this.innerRect.width() / 99;
			int fadeWidth = (this.innerRect.width() * 2) / 5;
			Paint paint = getProgressPaint();
			for (int i = 0; i < fadeWidth; i++) {
				int line = xpos - i;
				if (line < 0) {
					break;
				}
				// The offset into the frame is applied only after the left-edge check, so the tail
				// is cut off at the inner frame's left edge.
				line += this.innerRect.left;
				paint.setAlpha((255 * (fadeWidth - i)) / fadeWidth);
				c.drawLine(line, this.innerRect.top, line, this.innerRect.bottom, paint);
			}
		}
		// Without a stroke colour only the progress line is drawn.
		if (this.strokeColor == null) return;
		Paint p = getStrokePaint();
		p.setAlpha(100);
		// Clip regions replace each other rather than intersect. The faded outer frame is painted
		// only in the band above the inner frame and then only in the band below it, with a gap of
		// one stroke width each, so it never crosses the inner frame.
		c.clipRect(0, 0, c.getWidth(), this.innerRect.top - this.strokeWeight, Region.Op.REPLACE);
		c.drawRect(this.outerRect, p);
		c.clipRect(0, this.innerRect.bottom + this.strokeWeight, c.getWidth(), c.getHeight(), Region.Op.REPLACE);
		c.drawRect(this.outerRect, p);
		// Resets the clip to the whole canvas before the inner frame is drawn at full alpha.
		c.clipRect(0, 0, c.getWidth(), c.getHeight(), Region.Op.REPLACE);
		p.setAlpha(255);
		c.drawRect(this.innerRect, p);
	}

	private Paint getStrokePaint() {
		if (this.strokePaint == null) {
			this.strokePaint = new Paint();
			this.strokePaint.setStyle(Paint.Style.STROKE);
		}
		// The colour is reset on every call, which also resets the alpha. That is why onDraw sets
		// the alpha after fetching the paint.
		this.strokePaint.setColor(this.strokeColor.getColorForState(getDrawableState(), this.strokeColor.getDefaultColor()));
		this.strokePaint.setStrokeWidth(this.strokeWeight);
		return this.strokePaint;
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
		this.progressPaint.setColor(this.progressColor.getColorForState(getDrawableState(), this.progressColor.getDefaultColor()));
		return this.progressPaint;
	}
}
