package com.lanmelia.android.linkdrawer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanmelia.android.billing.BillingManager;

/**
 * Creates and loads the browser's ad banner.
 */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    /** A new banner for the activity that hosts the browser. */
    public static AdView createAdView(BillingManager manager) {
        // The manager is the hosting activity, so the banner gets an activity context.
        return new AdView(manager);
    }

    /** Requests an ad for the given keywords (the selected tab's title). */
    public static void loadAd(AdView view, String keywords) {
        // Each call builds a fresh request with a single keyword, so a new title needs a new call.
        view.loadAd(new AdRequest.Builder().addKeyword(keywords).build());
    }
}
