package com.lanmelia.android.linkdrawer.view;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads no page: this one reports the progress and title a test gives it,
 * as the loading page would.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    /**
     * Until a test assigns them, the page reports progress 0 and a null title.
     */
    int progress;
    String title;

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Implementation
    protected String getTitle() {
        return title;
    }
}
