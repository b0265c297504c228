package com.lanmelia.android.linkdrawer;

import com.google.android.gms.ads.e_2;
import com.lanmelia.android.billing.BillingManager;

/**
 * Creates and loads the browser's ad banner.
 */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    /** A new banner for the activity that hosts the browser. */
    public static e_2 createAdView(BillingManager manager) {
        return new e_2(manager);
    }

    /** Requests an ad for the given keywords (the selected tab's title). */
    public static void loadAd(e_2 view, String keywords) {
        view.a(keywords);
    }
}
