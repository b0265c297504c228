/*
 * Activity with no UI of its own: it passes the launching intent's data URI and the intent to
 * LinkDrawerApplication.openLink, then finishes at once, so the intent must carry data.
 */
package com.lanmelia.android.linkdrawer;

import android.app.Activity;
import android.os.Bundle;

public class BackgroundLoadingActivity extends Activity {
    private static String tag = BackgroundLoadingActivity.class.getSimpleName();
    private static final TagLogger logger = new TagLogger(tag);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkDrawerApplication.openLink(this, getIntent().getData().toString(), getIntent());
        finish();
    }
}
