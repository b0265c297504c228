/*
 * Stand-in for the obfuscated support library (its fragment pager adapter,
 * android.support.v4.app.r), written here from the callers; the stand-in ViewPager asks it for
 * the pages.
 */
package android.support.v4.app;

/**
 * Supplies the pages of a ViewPager, one Fragment per position.
 */
public abstract class r {
    private final m fragmentManager;

    public r(m fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The page at the given position. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();
}
