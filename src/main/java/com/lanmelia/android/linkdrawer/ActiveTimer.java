package com.lanmelia.android.linkdrawer;

/**
 * TabWebView's active-time counter, in milliseconds: startTime is the start of the running load
 * or 0, activeTime the accumulated time.
 */
public class ActiveTimer {
    /**
     * Zero means no load is running, so no time is being counted.
     */
    public long startTime;
    public long activeTime;
}
