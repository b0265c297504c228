/*
 * Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), written here
 * from the callers. It hands on to android.widget.FrameLayout and android.view.GestureDetector:
 * pages are stacked children of which only the current one is shown.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time; a horizontal fling goes to the next or previous page. Every page is
 * built when the adapter is set.
 */
public class ViewPager extends FrameLayout {

    /** Told when the shown page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private FragmentPagerAdapter adapter;
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private int currentItem;
    private int offscreenPageLimit;
    private OnPageChangeListener listener;

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    /** Set once the current gesture is a horizontal drag; the children then get no more of it. */
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any fling that is more horizontal than vertical turns one page; the library also
                // requires a minimum velocity and distance.
                if (Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                // A fling to the left brings in the next page.
                setCurrentItem(velocityX < 0 ? currentItem + 1 : currentItem - 1, true);
                return true;
            }
        });
    }

    /**
     * Destroys the pages of the old adapter, then builds all pages of the new one and shows the
     * first. Null only destroys.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        for (int i = 0; i < pages.size(); i++)
            this.adapter.destroyItem(this, i, pages.get(i));
        pages.clear();
        currentItem = 0;
        this.adapter = adapter;
        if (adapter == null)
            return;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment page = (Fragment) adapter.instantiateItem(this, i);
            pages.add(page);
            if (page.getView() != null)
                page.getView().setVisibility(i == currentItem ? VISIBLE : GONE);
        }
    }

    /** Shows the page at the given position, clamped to the pages there are. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pages.isEmpty())
            return;
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == currentItem)
            return;
        // smoothScroll is ignored and the switch is immediate, where the library animates it.
        if (pages.get(currentItem).getView() != null)
            pages.get(currentItem).getView().setVisibility(GONE);
        if (pages.get(item).getView() != null)
            pages.get(item).getView().setVisibility(VISIBLE);
        currentItem = item;
        // Only onPageSelected is ever called; the library also reports scroll offsets and scroll
        // states.
        if (listener != null)
            listener.onPageSelected(item);
    }

    /** Kept for callers; every page is built anyway. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event of the gesture exactly once, whoever handles it.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the gesture from the children only once it is a horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy)
                dragging = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    /** Keeps receiving the gesture so a fling anywhere on the pager is seen. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)
            dragging = false;
        return true;
    }
}
