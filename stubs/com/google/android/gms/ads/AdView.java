/*
 * Stand-in for the ad banner library's banner view (com.google.android.gms.ads.AdView), written here
 * from the callers. It is a plain android.widget.TextView showing the word "Ad"; no ads are
 * fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A placeholder banner: "Ad" in dark text on light grey. Tapping it tells the listener that the
 * ad was opened, unless the banner is paused or destroyed.
 */
public class AdView extends TextView {
    private AdListener listener;
    private boolean paused;
    private boolean destroyed;
    /** Keywords of the last load request. */
    private String keywords;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF333333);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !paused && !destroyed)
                    listener.onAdOpened();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Records a load request for an ad matching the request's keywords. */
    public void loadAd(AdRequest request) {
        // There is no check for ad size or unit ID, which the library requires before loadAd.
        this.keywords = request.keywords;
    }

    /** Destroys the banner; it reports nothing afterwards. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Pauses the banner. */
    public void pause() {
        paused = true;
    }

    /** Resumes the banner after {@link #pause()}. */
    public void resume() {
        paused = false;
    }
}
