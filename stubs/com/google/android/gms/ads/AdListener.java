/*
 * Stand-in for the ad banner library's listener (com.google.android.gms.ads.AdListener), written
 * here from the callers; the stand-in AdView calls it.
 */
package com.google.android.gms.ads;

/**
 * Told about ad events; subclasses override what they need.
 */
public abstract class AdListener {
    /** The ad was opened (tapped). */
    public void onAdOpened() {
    }
}
