/*
 * Handles the end of in-app billing setup. If the manager still holds a helper and setup
 * succeeded, it builds a one-entry SKU list from the manager's product id and starts a
 * QueryInventoryTask on a new thread, which is given the manager's inventory listener and a
 * Handler. On failure it only logs a warning.
 */
package com.lanmelia.android.billing;

import com.lanmelia.android.util.Logger;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class BillingSetupListener implements OnBillingSetupListener {
    final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (null != manager.billingHelper) {
            if (result.isSuccess()) {
                new StringBuilder("Querying product [").append(manager.getProductId()).append("]...");
                Logger.flush();
                List<String> skuList = new ArrayList<String>();
                skuList.add(manager.getProductId());
                BillingHelper helper = manager.billingHelper;
                InventoryListener listener = manager.inventoryListener;
                // Handler() binds to the Looper of the thread running this callback, so it must
                // run on a thread that has one.
                Handler handler = new Handler();
                // These three helper calls run on the calling thread, before the worker thread
                // starts.
                helper.checkNotDisposed();
                helper.checkSetupDone("queryInventory");
                helper.flagStartAsync("refresh inventory");
                new Thread(new QueryInventoryTask(helper, skuList, listener, handler)).start();
            } else {
                Logger.warn(BillingManager.TAG, "Problem setting up In-app Billing: " + result);
            }
        }
    }
}
