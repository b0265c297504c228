package com.lanmelia.android.linkdrawer;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * A phone's memory class (192 MB) instead of Robolectric's 16 MB, in place before
 * LinkDrawerApplication.onCreate reads it; the default link limit is then 192 / 12 = 16.
 */
@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {
    @Implementation
    protected int getMemoryClass() {
        // The settings tests expect the default threshold of 16 that this value gives.
        return 192;
    }
}
