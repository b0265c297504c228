package com.lanmelia.android.linkdrawer.storage;

import android.graphics.Bitmap;

/**
 * Receives the favicon of an origin once HostLinkFetcher has it. Called on the executor thread.
 */
public interface HostLinkCallback {
    void onFaviconLoaded(String hostLink, Bitmap favicon);
}
