/*
 * Stand-in for the support library's Fragment (android.support.v4.app.Fragment), written here
 * from the callers; the stand-in pager adapter creates and destroys its views.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that builds its own view.
 */
public class Fragment {
    /** Index while the fragment is active in a pager, -1 otherwise. */
    int mIndex = -1;
    View mView;
    private Bundle mArguments;

    public void setArguments(Bundle args) {
        // Arguments may only be attached before the fragment becomes active.
        if (mIndex >= 0)
            throw new IllegalStateException("Fragment already active");
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    /** The view built by onCreateView, while the fragment is active. */
    public View getView() {
        return mView;
    }

    /** Builds the fragment's view; none by default. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the fragment's view is destroyed, before it is removed from its container. */
    public void onDestroyView() {
    }
}
