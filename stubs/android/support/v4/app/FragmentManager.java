/*
 * Stand-in for the support library's fragment manager (android.support.v4.app.FragmentManager),
 * written here from the callers. Here it is a plain token handed to the pager adapter: the
 * adapter builds the pages itself.
 */
package android.support.v4.app;

/**
 * The fragment manager a pager adapter is created with.
 */
public class FragmentManager {
    /**
     * Constructible here, unlike the library's, which is abstract.
     */
    public FragmentManager() {
    }
}
