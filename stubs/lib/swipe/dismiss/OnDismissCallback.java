/*
 * Stand-in for the swipe-to-dismiss list library (its callback, lib.swipe.dismiss.OnDismissCallback),
 * written here from the callers.
 */
package lib.swipe.dismiss;

/**
 * Told when a row of the list was swiped away.
 */
public interface OnDismissCallback {
    /** The row at this adapter position was swiped away; may return null. */
    DismissResult onDismiss(int position);
}
