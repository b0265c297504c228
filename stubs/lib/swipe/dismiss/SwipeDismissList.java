/*
 * Stand-in for the swipe-to-dismiss list library (lib.swipe.dismiss.SwipeDismissList), written
 * here from the callers. It hands on to android.widget.AbsListView's touch and scroll listening.
 */
package lib.swipe.dismiss;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Lets the rows of a list be swiped away sideways. A row dragged past a third of its width, or
 * flung sideways, is reported to the callback by position and put back in place. A tap on a row
 * goes to the click listener with the row view when one is given; the list handles the touch as
 * usual either way, so its own item clicks still work.
 */
public class SwipeDismissList implements View.OnTouchListener, AbsListView.OnScrollListener {
    /** Which way rows may be swiped. */
    public SwipeDirection swipeDirection = SwipeDirection.DEFAULT;

    private final AbsListView listView;
    private final OnDismissCallback callback;
    private final DismissMode mode;
    private final AbsListView.OnScrollListener scrollListener;
    private final View.OnClickListener clickListener;
    private final int touchSlop;
    private final int minFlingVelocity;

    /** No new swipe starts while the list is being scrolled. */
    private boolean paused;
    private View downView;
    private int downPosition = AbsListView.INVALID_POSITION;
    private float downX;
    private float downY;
    /** Set once the finger moved past the touch slop: the gesture is no tap any more. */
    private boolean moved;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissList(AbsListView listView, OnDismissCallback callback, DismissMode mode,
            AbsListView.OnScrollListener scrollListener, View.OnClickListener clickListener) {
        this.listView = listView;
        this.callback = callback;
        this.mode = mode;
        this.scrollListener = scrollListener;
        this.clickListener = clickListener;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            reset();
            if (paused)
                return false;
            downView = findRow((int) event.getX(), (int) event.getY());
            if (downView != null) {
                downPosition = listView.getPositionForView(downView);
                downX = event.getRawX();
                downY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
            }
            return false;
        }
        case MotionEvent.ACTION_MOVE: {
            if (velocityTracker == null)
                return false;
            velocityTracker.addMovement(event);
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)
                moved = true;
            if (!swiping && !paused && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                swiping = true;
                listView.requestDisallowInterceptTouchEvent(true);
                // The list drops its press and item click for this gesture.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                listView.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                downView.setTranslationX(dx);
                downView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, downView.getWidth())));
                return true;
            }
            return false;
        }
        case MotionEvent.ACTION_UP: {
            if (velocityTracker == null)
                return false;
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1000);
            float dx = event.getRawX() - downX;
            float vx = velocityTracker.getXVelocity();
            float vy = velocityTracker.getYVelocity();
            boolean wasSwiping = swiping;
            boolean dismiss = swiping && (Math.abs(dx) > downView.getWidth() / 3
                    || (Math.abs(vx) >= minFlingVelocity && Math.abs(vx) > Math.abs(vy) && vx * dx > 0));
            boolean tap = !moved;
            View row = downView;
            int position = downPosition;
            reset();
            if (dismiss && position != AbsListView.INVALID_POSITION)
                callback.onDismiss(position);
            else if (tap && clickListener != null)
                clickListener.onClick(row);
            return wasSwiping;
        }
        case MotionEvent.ACTION_CANCEL:
            reset();
            return false;
        }
        return false;
    }

    /** The visible row under the given point of the list, or null. */
    private View findRow(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y))
                return child;
        }
        return null;
    }

    /** Puts the touched row back in place and forgets the gesture. */
    private void reset() {
        if (downView != null) {
            downView.setTranslationX(0);
            downView.setAlpha(1f);
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downView = null;
        downPosition = AbsListView.INVALID_POSITION;
        moved = false;
        swiping = false;
    }
}
