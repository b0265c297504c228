package com.lanmelia.android.util;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
    /**
     * Converts density-independent pixels to pixels for the context's display.
     */
    public static float dpToPx(Context context, float dp) {
        // For example, 16dp on a display of density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
