/*
 * Stand-in for the support library's fragment pager adapter
 * (android.support.v4.app.FragmentPagerAdapter), written here from the callers; the stand-in
 * ViewPager asks it for the pages.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager, one Fragment per position.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    /**
     * The manager is ignored; the library adds and detaches pages through it.
     */
    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The page at the given position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /** Makes the fragment of a page active and adds the view it builds to the container. */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragment.mIndex = position;
        fragment.mView = fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
        if (fragment.mView != null)
            container.addView(fragment.mView);
        return fragment;
    }

    /** Destroys the view of a page's fragment and removes it from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragment.onDestroyView();
        fragment.mIndex = -1;
        if (fragment.mView != null)
            container.removeView(fragment.mView);
        fragment.mView = null;
    }
}
