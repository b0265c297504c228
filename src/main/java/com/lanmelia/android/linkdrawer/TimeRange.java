package com.lanmelia.android.linkdrawer;

/**
 * A pair of times in milliseconds; TabWebView uses it as its active-time counter (startTime is
 * the start of the running load or 0, endTime the accumulated time).
 */
public class TimeRange {
    public long startTime;
    public long endTime;
}
