package com.lanmelia.android.linkdrawer.service;

import android.content.BroadcastReceiver;

/**
 * Pairs an action with its receiver, so the same receiver object can be registered and later
 * unregistered.
 */
public abstract class DismissCallback {
    public BroadcastReceiver receiver = new DismissReceiver(this);

    /**
     * Called when the receiver gets a broadcast.
     */
    public abstract void onDismiss();
}
