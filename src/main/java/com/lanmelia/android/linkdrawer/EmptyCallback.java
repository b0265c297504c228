package com.lanmelia.android.linkdrawer;

import lib.swipe.dismiss.DismissResult;
import lib.swipe.dismiss.OnDismissCallback;

/**
 * A dismiss callback that does nothing.
 */
final class EmptyCallback implements OnDismissCallback {
    @Override
    public DismissResult onDismiss(int position) {
        // Returns null, as HistoryDismissListener does, offering nothing to undo.
        return null;
    }
}
