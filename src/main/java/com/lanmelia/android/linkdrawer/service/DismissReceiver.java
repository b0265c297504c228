/*
 * Bridges broadcasts to a DismissCallback: every broadcast this receiver gets, whatever its intent
 * or context, is forwarded unchanged to the callback's onDismiss.
 */
package com.lanmelia.android.linkdrawer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DismissReceiver extends BroadcastReceiver {
    final DismissCallback callback;

    DismissReceiver(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        callback.onDismiss();
    }
};
