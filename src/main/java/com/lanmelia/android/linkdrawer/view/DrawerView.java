/*
 * Runs a floating drawer button in its own window, plus a full-screen background window that holds
 * a close target. show adds both windows and slides the button in from off screen. Touch events go
 * to a GestureDetector, which calls back into handleDrag and handleLongPress. On release the
 * button either snaps to the nearer side, where its position is saved to preferences, or it falls
 * off the bottom if dropped on the close target. topLeftX/topLeftY and alpha are the shared state
 * that every animator and updateLayoutParams write into the window layout. currentAnimator is the
 * animation cancelled before a new one starts.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelia.android.linkdrawer.LinkActions;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.util.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating drawer button shown over other apps.
 *
 */
public class DrawerView extends FrameLayout implements PageUpdateListener {
	private static final TagLogger log = new TagLogger(DrawerView.class.getSimpleName());
	ViewGroup backgroundView;
	private DrawerFavicon favicon;
	private TextView countView;
	DrawerProgress progressView;
	ViewGroup progressContainer;
	TouchTarget dock;

	/**
	 * Finger offset inside the button at ACTION_DOWN. It is subtracted from the raw coordinates so
	 * the button does not jump under the finger.
	 */
	int touchOffsetX;
	int touchOffsetY;
	/**
	 * Window position of the button's top-left corner. Y is measured below the status bar, which
	 * is why the status bar height is subtracted wherever raw coordinates are used.
	 */
	int topLeftX;
	int topLeftY;
	/**
	 * Radius in pixels around dock.position within which a drag sticks to the close target and a
	 * drop counts as closing.
	 */
	int snapDistance;
	/**
	 * Window alpha applied by updateLayoutParams. A long press lowers it to 0.8, and hide animates
	 * it down from its current value.
	 */
	float alpha = 1.0f;

	private boolean attached;
	private boolean dockedLeft;
	boolean dragging = false;
	/**
	 * Set by a long press. While true, drags and touch handling are ignored; only removeViews
	 * clears it.
	 */
	boolean closing = false;
	int onScreenSize;
	private int edgeMargin;
	private int buttonSize;
	Animator currentAnimator;
	private Animator countAnimator;
	private GestureDetector gestureDetector;
	private final SharedPreferences prefs;

	public DrawerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Pixel sizes derived from dp: the button window, how far it hangs past the screen edge,
		// the close target, and the snap radius.
		this.onScreenSize = (int)DisplayUtils.dpToPx(context, 68);
		this.edgeMargin = (int)DisplayUtils.dpToPx(context, 15);
		this.buttonSize = (int)DisplayUtils.dpToPx(context, 56);
		this.snapDistance = (int)DisplayUtils.dpToPx(context, 38);
		this.gestureDetector = new GestureDetector(getContext(), new DrawerGestureListener(this));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.backgroundView = (ViewGroup) inflater.inflate(R.layout.drawer_background_view, null);

		this.prefs = context.getSharedPreferences("LAST_LOCATION", Context.MODE_PRIVATE);
		// Restores the last docked position. Without saved values the button sits at x=0,
		// vertically centred in the area below the status bar, and is treated as docked right.
		this.topLeftX = prefs.getInt("LAST_LOCATION_X", 0);
		this.topLeftY = prefs.getInt("LAST_LOCATION_Y", (LinkDrawerApplication.getScreenHeight() - LinkDrawerApplication.getStatusBarHeight()) / 2);
		this.dockedLeft = prefs.getBoolean("LAST_LOCATION_AT_LEFT", false);
	}

	@Override protected void onFinishInflate() {
		this.favicon = (DrawerFavicon) findViewById(R.id.drawer_favicon);
		this.progressContainer = (ViewGroup) findViewById(R.id.drawer_progress_container);
		this.countView = (TextView) findViewById(R.id.drawer_count);
		this.progressView = (DrawerProgress) findViewById(R.id.drawer_progress);

		this.dock = new TouchTarget();
		// The close target lives in the background window, not in this view, so it is looked up in
		// the background view.
		this.dock.view = this.backgroundView.findViewById(R.id.on_screen_close_button);

		// Places the count badge according to the restored docking side. This needs
		// progressContainer, so it must run after that view is found.
		this.setProgressDockSide(!this.dockedLeft);
	}

	public int getTopLeftX() {
		return this.topLeftX;
	}

	public int getTopLeftY() {
		return this.topLeftY;
	}

	public int getOnScreenDrawerSize() {
		return this.onScreenSize;
	}

	public int getOnScreenButtonSize() {
		return this.buttonSize;
	}

	/**
	 * Moves the button to follow the finger. The first call of a drag also fades in the close
	 * target and shrinks the count badge. A drag that is already closing does nothing.
	 */
	void handleDrag(MotionEvent event) {
		if (!this.closing) {
			if (!this.dragging) {
				// Drag started: show the close target and hide the tab count
				this.dragging = true;
				cancelAnimation();
				List<Animator> animations = new ArrayList<Animator>();
				Animator fade = buildFadeAnimator(true);
				if (fade != null) {
					animations.add(fade);
				}
				// The badge is only visible with more than one tab, so it is only shrunk in that
				// case.
				if (progressView.getTotalCount() > 1) {
					animations.add(buildCountAnimator(false, false));
				}
				if (animations.size() > 1) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(animations);
					this.currentAnimator = set;
				} else if (animations.size() > 0) {
					this.currentAnimator = animations.get(0);
				}
				// Both animations share a 300 ms duration and are started together through
				// currentAnimator so that cancelAnimation can stop them.
				this.currentAnimator.setDuration(300L);
				this.currentAnimator.start();
			}
			int x = (int)event.getRawX() - this.touchOffsetX;
			int y = (int)event.getRawY() - this.touchOffsetY - LinkDrawerApplication.getStatusBarHeight();
			// maxY keeps the whole button on screen. Example: screen 1920, status bar 75 and size
			// 204 give a maximum Y of 1641.
			int maxY = LinkDrawerApplication.getScreenHeight() - LinkDrawerApplication.getStatusBarHeight() - this.onScreenSize;
			int clampedY = Math.min(Math.max(y, 0), maxY);
			// Stick to the close button when near it
			if (distance(this.dock.position, new Point(x, clampedY)) < this.snapDistance) {
				x = this.dock.position.x;
				clampedY = this.dock.position.y;
			}
			if (this.topLeftX != x) {
				this.topLeftX = x;
			}
			if (this.topLeftY != clampedY) {
				this.topLeftY = clampedY;
			}
			// Pushes the new position to the window manager. Nothing moves until this call.
			updateLayoutParams();
		}
	}

	/**
	 * A long press starts closing: the button dims to 0.8 and an open-browser action is sent.
	 * Further drags are blocked until removeViews.
	 */
	void handleLongPress() {
		if (!this.closing) {
			this.closing = true;
			this.alpha = 0.8f;
			updateLayoutParams();
			LinkDrawerApplication.sendAction(getContext(), LinkActions.ACTION_OPEN_BROWSER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first, so it can detect long presses and drags
		// before the up and down handling below.
		this.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN && !this.closing) {
			this.touchOffsetX = (int)event.getX();
			this.touchOffsetY = (int)event.getY();
			this.dragging = false;
		}
		// Only an UP that ends a drag is handled here. A plain tap leaves the button where it is.
		if (event.getAction() == MotionEvent.ACTION_UP && !this.closing && this.dragging) {
			this.dragging = false;
			cancelAnimation();
			AnimatorSet set = new AnimatorSet();
			List<Animator> animations = new ArrayList<Animator>();
			Animator fade = buildFadeAnimator(false);
			if (fade != null) {
				animations.add(fade);
			}
			// A drop counts as closing when the button's top-left is within snapDistance of the
			// close target's snapped position.
			if (this.dock.position != null && distance(this.dock.position, new Point(topLeftX, topLeftY)) < snapDistance) {
				// Dropped on the close button: slide off the bottom
				animations.add(buildMoveAnimator(new Point(topLeftX, LinkDrawerApplication.getScreenHeight() - LinkDrawerApplication.getStatusBarHeight())));
				set.addListener(new DrawerReleaseListener(DrawerView.this));
			} else {
				// Snap to one side
				if (progressView.getTotalCount() > 1) {
					animations.add(buildCountAnimator(true, false));
				}
				// The side is chosen by the button's centre. Example: width 1080, size 204 and
				// topLeftX 400 put the centre at 502, which is less than 540, so it docks left.
				this.dockedLeft = (this.topLeftX + this.onScreenSize / 2) < (LinkDrawerApplication.getScreenWidth() / 2);
				int targetX = xForSide(this.dockedLeft);
				Animator move = buildMoveAnimator(new Point(targetX, topLeftY));
				// The overshoot makes the button bounce slightly past the edge position before
				// settling.
				move.setInterpolator(new OvershootInterpolator());
				animations.add(move);

				setProgressDockSide(!this.dockedLeft);

				// Saves the snapped position, not the drop position, so the next construction
				// restores the docked spot.
				this.prefs.edit().putInt("LAST_LOCATION_X", targetX)
						.putInt("LAST_LOCATION_Y", topLeftY)
						.putBoolean("LAST_LOCATION_AT_LEFT", dockedLeft).apply();
			}
			if (!animations.isEmpty()) {
				// Setting the duration on the set applies 300 ms to every child animation.
				set.setDuration(300L);
				set.playTogether(animations);
				set.start();
				currentAnimator = set;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Left docking uses x = -edgeMargin, so the button hangs past the edge; right docking mirrors
	 * this. Example: width 1080, size 204 and margin 45 give -45 on the left and 921 on the right.
	 */
	private int xForSide(boolean left) {
		return left ?
				-this.edgeMargin :
				LinkDrawerApplication.getScreenWidth() - this.onScreenSize + this.edgeMargin;
	}

	/**
	 * A true argument puts the badge at top-left and false at top-right. Callers pass !dockedLeft,
	 * so a button docked right gets the badge at top-left.
	 */
	private void setProgressDockSide(boolean right) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.progressContainer.getLayoutParams();
		if (right) {
			lp.gravity = Gravity.TOP | Gravity.LEFT;
		} else {
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		updateViewLayout(this.progressContainer, lp);
	}

	/**
	 * Euclidean distance truncated to an int. Example: (0,0) to (3,4) gives 5.
	 */
	private static int distance(Point a, Point b) {
		int xdiff = (a.x - b.x);
		int ydiff = (a.y - b.y);
		return (int)Math.sqrt(xdiff * xdiff + ydiff * ydiff);
	}

	/**
	 * Adds both windows and slides the button in from off screen. It returns false and does
	 * nothing if the windows are already attached.
	 */
	public final boolean show() {
		if (!this.attached) {
			this.attached = true;
			cancelAnimation();

			// Snap to side: left or right
			int targetX = xForSide(this.dockedLeft);
			// The start position is fully off screen on the docked side: -onScreenSize on the
			// left, or the screen width on the right.
			this.topLeftX = this.dockedLeft ? -(this.onScreenSize) : LinkDrawerApplication.getScreenWidth();

			// Add background view
            WindowManager wm = LinkDrawerApplication.getWindowManager();
            WindowManager.LayoutParams params = WindowParamsFactory.createWrapParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    	// The background window is added hidden and only becomes visible when a drag starts in
	    	// buildFadeAnimator.
	    	this.backgroundView.setVisibility(View.GONE);
	    	wm.addView(backgroundView, params);

	        // Add self
	        params = WindowParamsFactory.createWrapParams();
	        params.x = this.topLeftX;
	        params.y = this.topLeftY;
	    	wm.addView(this, params);

	    	// Slide to side
	    	this.currentAnimator = buildMoveAnimator(new Point(targetX, this.topLeftY));
	    	this.currentAnimator.setInterpolator(new OvershootInterpolator());
	    	this.currentAnimator.setDuration(300);
	    	this.currentAnimator.start();
	    	
	    	return true;
		}
		return false;
	}

	/**
	 * Detaches the drawer, either by fading alpha to 0 or at once. attached is cleared
	 * immediately, so a second call returns false even while the fade is still running.
	 */
	public final boolean hide(boolean withAnimation) {
		if (this.attached) {
			this.attached = false;
			if (withAnimation) {
				cancelAnimation();

                ValueAnimator ani = ValueAnimator.ofFloat(this.alpha, 0f);
                ani.addUpdateListener(new DrawerAlphaListener(DrawerView.this));
                this.currentAnimator = ani;
				this.currentAnimator.addListener(new DrawerRemoveListener(DrawerView.this));
				this.currentAnimator.setDuration(300);
				this.currentAnimator.start();
			} else {
				removeViews();
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes both windows and clears closing, so the drawer can be shown and dragged again later.
	 */
	final void removeViews() {
		this.closing = false;
        WindowManager wm = LinkDrawerApplication.getWindowManager();
        wm.removeView(DrawerView.this);
        wm.removeView(backgroundView);
	}

	@Override public final void onProgressChanged(int progress) {
		favicon.setProgress(progress);
	}

	@Override public final void onFaviconChanged(Bitmap icon) {
		favicon.setFavicon(icon);
	}

	/**
	 * Animates the count badge only when the count crosses the single-tab boundary or changes.
	 * Going from 1 to 3 grows it from 0, 3 to 4 pops it to half size and back, and 4 to 1 shrinks
	 * it. The ring is then redrawn only if either count changed.
	 */
	@Override public final void onTabCountsChanged(int pending, int finished) {
		int count = pending + finished;
		if (count <= 1 && progressView.getTotalCount() > 1) {
			// Single-tab;
			this.countAnimator = buildCountAnimator(false, false);
			this.countAnimator.setDuration(300);
			this.countAnimator.start();
		} else if (count > 1 && progressView.getTotalCount() != count) {
			this.countAnimator = buildCountAnimator(true, progressView.getTotalCount() > 1);
			this.countAnimator.setDuration(300);
			this.countAnimator.start();
		}
		this.countView.setText(String.valueOf(count));

		DrawerProgress progress = this.progressView;
		if (progress.pendingCount != pending || progress.finishedCount != finished) {
			progress.pendingCount = pending;
			progress.finishedCount = finished;
			progress.invalidate();
		}
	}

	/**
	 * Only currentAnimator is cancelled. countAnimator is managed separately by
	 * buildCountAnimator.
	 */
	final void cancelAnimation() {
		if (currentAnimator != null) {
			if (currentAnimator.isRunning()) {
				currentAnimator.cancel();
			}
			currentAnimator = null;
		}
	}

	/**
	 * Any running count animation is cancelled first, so two badge animations never overlap. With
	 * show true the container is made visible before it scales up, and popOnly pulses the scale
	 * from 1 to 0.5 and back.
	 */
	private Animator buildCountAnimator(boolean show, boolean popOnly) {
		if (this.countAnimator != null) {
			if (this.countAnimator.isRunning()) {
				this.countAnimator.cancel();
			}
			this.countAnimator = null;
		}
		Animator anim;
		if (show) {
			// Show and grow
	    	this.progressContainer.setVisibility(View.VISIBLE);
	    	AnimatorSet as = new AnimatorSet();
	    	if (popOnly) {
		    	as.playTogether(ObjectAnimator.ofFloat(progressContainer, "scaleX", 1f, 0.5f, 1f),
		    			ObjectAnimator.ofFloat(progressContainer, "scaleY", 1f, 0.5f, 1f));
	    	} else {
		    	as.playTogether(ObjectAnimator.ofFloat(progressContainer, "scaleX", 0f, 1f),
		    			ObjectAnimator.ofFloat(progressContainer, "scaleY", 0f, 1f));
	    	}
	    	as.setInterpolator(new OvershootInterpolator());
	    	anim = as;
		} else {
			// Shrink and hide
	    	AnimatorSet as = new AnimatorSet();
	    	as.playTogether(
	    			ObjectAnimator.ofFloat(progressContainer, "scaleX", 1f, 0f),
	    			ObjectAnimator.ofFloat(progressContainer, "scaleY", 1f, 0f)
	    		);
	    	as.setInterpolator(new OvershootInterpolator());
	    	// DrawerHideListener is attached only to the shrink animation, which ends at scale 0.
	    	as.addListener(new DrawerHideListener(DrawerView.this));
	    	anim = as;
		}
		return anim;
	}

	/**
	 * Animates "X" and "Y" as ints from the current top-left to the target and passes each frame's
	 * values to a DrawerPositionListener.
	 */
	private Animator buildMoveAnimator(Point target) {
		ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(
    			PropertyValuesHolder.ofInt("X", topLeftX, target.x),
    			PropertyValuesHolder.ofInt("Y", topLeftY, target.y)
    		);
    	ani.addUpdateListener(new DrawerPositionListener(this));
    	return ani;
	}

	/**
	 * Returns a fade for the background window, or null when it is already in the requested state.
	 * With close false and the background visible it fades from 1 to 0 and attaches
	 * DrawerHideFinishedListener. With close true and the background hidden it shows the
	 * background, positions the close target and fades it in from 0.
	 */
	final Animator buildFadeAnimator(boolean close) {
		ValueAnimator ani;
		if (backgroundView.getVisibility() == View.VISIBLE && !close) {
			setBackgroundAlpha(1.0f);
			ani = ValueAnimator.ofFloat(1f, 0f);
			ani.addUpdateListener(new DrawerBackgroundAlphaListener(this));
			ani.addListener(new DrawerHideFinishedListener(DrawerView.this));
		} else if (backgroundView.getVisibility() != View.VISIBLE && close) {
			this.backgroundView.setVisibility(View.VISIBLE);

	    	// move the close button into position
			ViewHelper.setAlpha(dock.view, 0.5f);
	    	// The close target is centred horizontally, with its top 1.2 button sizes above the
	    	// bottom of the usable area.
	    	int buttonLeft = (LinkDrawerApplication.getScreenWidth() - buttonSize) / 2;
			int buttonTop = LinkDrawerApplication.getScreenHeight() - LinkDrawerApplication.getStatusBarHeight() - (int)(buttonSize * 1.20);
	    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)dock.view.getLayoutParams();
	    	lp.leftMargin = buttonLeft;
	    	lp.topMargin = buttonTop;
			this.backgroundView.updateViewLayout(dock.view, lp);
	    	// This is the button's top-left that centres it on the close target. Example: button
	    	// size 168 and drawer size 204 give y = buttonTop - 18.
	    	dock.position = new Point(
					(LinkDrawerApplication.getScreenWidth() - this.onScreenSize) / 2,
					buttonTop + (buttonSize - this.onScreenSize) / 2
	    		);

			// The background starts fully transparent, so the first frame does not flash at full
			// alpha.
			setBackgroundAlpha(0.0f);
			ani = ValueAnimator.ofFloat(0f, 1f);
			ani.addUpdateListener(new DrawerBackgroundAlphaListener(DrawerView.this));
		} else {
			ani = null;
		}
		return ani;
	}

	/**
	 * Only acts while the background window is attached. It rebuilds full-screen params each time,
	 * with the given alpha.
	 */
	final void setBackgroundAlpha(float alpha) {
		if (this.backgroundView.getParent() != null) {
			// Update alpha
	        WindowManager wm = LinkDrawerApplication.getWindowManager();
	        WindowManager.LayoutParams params = WindowParamsFactory.createWrapParams();
	        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        params.alpha = alpha;
	    	wm.updateViewLayout(backgroundView, params);
		}
	}

	/**
	 * Skipped when this view is not in a window. Otherwise it writes the current position and
	 * alpha to the window layout.
	 */
	final void updateLayoutParams() {
		if (getParent() != null) {
	        WindowManager wm = LinkDrawerApplication.getWindowManager();

	        WindowManager.LayoutParams params = WindowParamsFactory.createWrapParams();
	        params.x = topLeftX;
	        params.y = topLeftY;
	        params.alpha = this.alpha;
	    	wm.updateViewLayout(this, params);
		}
	}
}
