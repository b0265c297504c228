/*
 * Completes billing setup when the store's billing service binds: it stores the service interface
 * in the shared helper, marks setup done so checkSetupDone passes, and tells the setup listener of
 * success. On disconnect only the service reference is cleared.
 */
package com.lanmelia.android.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connection to the store's billing service; setup is finished once the service is connected.
 */
public final class BillingServiceConnection implements ServiceConnection {
    final BillingHelper helper;
    final OnBillingSetupListener listener;

    public BillingServiceConnection(BillingHelper helper, OnBillingSetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.logDebug("Billing service connected.");
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        helper.setupDone = true;
        // A null listener is allowed; setup still counts as done.
        if (listener != null) {
            listener.onSetupFinished(new BillingResult(0, "Setup successful."));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // Only the service reference is dropped here; setupDone keeps its value.
        helper.service = null;
    }
}
