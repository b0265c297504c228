/*
 * Stand-in for the ad banner library's banner view (com.google.android.gms.ads.e_2), written here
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
public class e_2 extends TextView {
    private AdListener listener;
    private boolean paused;
    private boolean destroyed;
    /** Keywords of the last load request. */
    private String keywords;

    public e_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF333333);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !paused && !destroyed)
                    listener.a();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Records a load request for an ad matching the keywords. */
    public void a(String keywords) {
        this.keywords = keywords;
    }

    /** Destroys the banner; it reports nothing afterwards. */
    public void a() {
        destroyed = true;
        listener = null;
    }

    /** Pauses the banner. */
    public void b() {
        paused = true;
    }

    /** Resumes the banner after {@link #b()}. */
    public void c() {
        paused = false;
    }
}
